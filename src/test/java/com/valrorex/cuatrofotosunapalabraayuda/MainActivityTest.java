/*
 * Drives MainActivity, opened through its launcher entry, to check the version check on
 * preferences, the word search and its error dialogs, and the rating dialog shown on back, whose
 * answers outlast a relaunch within one test. Ads come from the stub SDK and are timed with
 * AdsHandlerTest's helpers.
 */
package com.valrorex.cuatrofotosunapalabraayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.ads.InterstitialAd;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final SharedPreferences preferences =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void launcherOpensTheLayoutAndANewVersionWipesPreferences() throws Exception {
		// The stored code "10" differs from the "11" launch writes, so the stored
		// showRateAdvice=false is removed.
		preferences.edit().putString("versionCode", "10").putBoolean("showRateAdvice", false).commit();
		Activity activity = StartApp.launch().get();
		assertTrue(activity instanceof MainActivity);
		assertTrue(activity.findViewById(R.id.listview) instanceof ListView);
		assertEquals("11", preferences.getString("versionCode", ""));
		assertFalse(preferences.contains("showRateAdvice"));
	}

	@Test
	public void searchListsTheWordsTheLettersSpell() throws Exception {
		Activity activity = StartApp.launch().get();
		// The five words are those spelt by the letters of roma, in alphabetical order, and
		// lowercase input is accepted; letters with no match give one row holding a message, not
		// an empty list.
		assertEquals(Arrays.asList("amor", "maro", "mora", "ramo", "roma"), StartApp.search(activity, "roma", "4"));
		assertEquals(Arrays.asList("No se encontraron palabras"), StartApp.search(activity, "XQZ", "3"));
		assertTrue(activity.findViewById(R.id.search_button).isClickable());
	}

	@Test
	public void eachInputMistakeOpensItsMessageAndTheButtonWorksAgain() throws Exception {
		Activity activity = StartApp.launch().get();
		// Each entry is letters, length and the start of the message: empty letters, an accented
		// letter, a non-numeric length, and a length above the four letters given.
		String[][] mistakes = { { "", "3", "Debe ingresar" }, { "ROMÁ", "4", "No se admiten" },
				{ "ROMA", "cuatro", "El largo" }, { "ROMA", "5", "Dimensiones incorrectas" } };
		for (String[] mistake : mistakes) {
			List<String> shown = StartApp.search(activity, mistake[0], mistake[1]);
			assertTrue(shown.toString(), shown.get(0).startsWith(mistake[2]));
			assertTrue(activity.findViewById(R.id.search_button).isClickable());
		}
	}

	@Test
	public void okOpensTheStoreAndLeavesWithoutTheInterstitial() throws Exception {
		Activity activity = StartApp.launch().get();
		InterstitialAd interstitial = loadedInterstitial(activity);
		AlertDialog dialog = back(activity);
		assertEquals("Si te gustó la aplicación, ¡dejanos tu comentario!", shadowOf(dialog).getMessage().toString());
		// Back only opens the dialog; the activity keeps running until a choice is made.
		assertFalse(activity.isFinishing());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(preferences.getBoolean("showRateAdvice", true));
		assertTrue(activity.isFinishing());
		// Leaving through OK does not show the interstitial, which show would mark not ready.
		assertTrue(interstitial.isReady());
	}

	@Test
	public void laterLeavesAndTheSixteenthBackAsksAgain() throws Exception {
		Activity activity = StartApp.launch().get();
		press(back(activity), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(activity.isFinishing());
		// The back count outlives each relaunch: backs 2 to 15 finish without asking and the 16th
		// shows the dialog again. For backs 2 to 15 the latest dialog is the dismissed one from
		// back 1, hence isShowing rather than a null check.
		for (int backs = 2; backs <= 16; backs++) {
			activity = StartApp.launch().get();
			boolean asked = back(activity).isShowing();
			assertEquals("back " + backs, backs == 16, asked);
			assertEquals("back " + backs, backs < 16, activity.isFinishing());
		}
	}

	@Test
	public void neverLeavesWithTheInterstitialAndIsNotAskedAgain() throws Exception {
		Activity activity = StartApp.launch().get();
		InterstitialAd interstitial = loadedInterstitial(activity);
		press(back(activity), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Not ready means the interstitial was shown on the way out, as show uses it up.
		assertFalse(interstitial.isReady());
		activity = StartApp.launch().get();
		// The dialog found is the dismissed one from before; no new one opens and back simply
		// finishes.
		assertFalse(back(activity).isShowing());
		assertTrue(activity.isFinishing());
	}

	/** Presses back and returns the latest rating dialog. */
	private static AlertDialog back(Activity activity) {
		activity.onBackPressed();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog's button; its choice runs on the main looper. */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the banner, then the interstitial arrive, and returns the interstitial. */
	private static InterstitialAd loadedInterstitial(Activity activity) {
		// Five seconds cover the up to 4 s after launch that AdsHandlerTest shows the interstitial
		// needs.
		AdsHandlerTest.idle(5);
		InterstitialAd interstitial = AdsHandlerTest.interstitial(activity);
		assertTrue(interstitial.isReady());
		return interstitial;
	}
}
