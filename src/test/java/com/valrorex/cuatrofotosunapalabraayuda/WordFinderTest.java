/*
 * Checks WordFinder's lookups in the db<length> assets: repeated letters, a key holding Ñ, and a
 * length with no asset.
 */
package com.valrorex.cuatrofotosunapalabraayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordFinderTest {
	private final WordFinder finder = new WordFinder(RuntimeEnvironment.getApplication());

	@Test
	public void aLetterOfferedTwiceServesTwiceAndOneOfferedOnceServesOnce() {
		// A, O, O, S spell osa, sao and oso, sorted across keys; asa wants a second A.
		assertEquals(Arrays.asList("osa", "oso", "sao"), finder.getWords("SOAO", 3));
	}

	@Test
	public void aLengthEqualToTheLettersTakesThemAllAndÑSortsAfterZ() {
		// Ñ is U+00D1, above Z, so the sorted key for these letters is AOÑ.
		assertEquals(Arrays.asList("año"), finder.getWords("ÑOA", 3));
	}

	@Test
	public void aLengthWithNoDatabaseGivesNoWords() {
		// MakeWordDatabase skips empty words, so it writes no db0, and the lookup returns an empty
		// list rather than failing.
		assertTrue(finder.getWords("ROMA", 0).isEmpty());
	}
}
