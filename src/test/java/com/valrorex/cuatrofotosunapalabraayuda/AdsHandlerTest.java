/*
 * Checks how the activity's ads handler drives the stub banner and interstitial under Robolectric:
 * when each ad arrives, what a rotation rebuilds, what destroy drops, and how a NO_FILL answer
 * leaves an ad empty. Time moves only through idle, which runs the stub's delayed answers, and the
 * interstitial is reached by reflection.
 */
package com.valrorex.cuatrofotosunapalabraayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsHandlerTest {

	@After
	public void refill() {
		// inventory is static, so it is restored after every test, passed or failed, to keep an
		// empty service out of the next test.
		AdRequest.inventory = true;
	}

	@Test
	public void bannerThenInterstitialLoadARotationBuildsAFreshBannerAndDestroyStops() throws Exception {
		ActivityController<? extends Activity> controller = StartApp.launch();
		Activity activity = controller.get();
		LinearLayout container = activity.findViewById(R.id.ad_view_container);
		AdView banner = (AdView) container.getChildAt(0);
		InterstitialAd interstitial = interstitial(activity);
		// At 1 s the banner has arrived but the interstitial has not, though the stub answers in
		// 0.5 s, so its request goes out later; by 4 s it is ready.
		idle(1);
		assertNotNull(banner.getBackground());
		assertFalse(interstitial.isReady());
		idle(3);
		assertTrue(interstitial.isReady());

		rotate(controller);
		// The same instance means the activity handles the rotation itself instead of being
		// recreated; the container still holds one banner, a new empty one, and the old one is
		// destroyed.
		assertSame(activity, controller.get());
		assertEquals(1, container.getChildCount());
		AdView fresh = (AdView) container.getChildAt(0);
		assertNotSame(banner, fresh);
		assertNull(banner.getBackground());
		assertNull(fresh.getBackground());
		idle(4);
		assertNotNull(fresh.getBackground());

		controller.pause().stop().destroy();
		assertEquals(0, container.getChildCount());
		assertNull(fresh.getBackground());
	}

	@Test
	public void noFillStopsRequestsOfThatAdUntilARotation() throws Exception {
		// Set before launch because AdRequest reads inventory when a request is sent, so both
		// first requests get NO_FILL; after the refill, 10 s bring neither ad.
		AdRequest.inventory = false;
		ActivityController<? extends Activity> controller = StartApp.launch();
		Activity activity = controller.get();
		LinearLayout container = activity.findViewById(R.id.ad_view_container);
		idle(5);
		AdRequest.inventory = true;
		idle(10);
		assertNull(container.getChildAt(0).getBackground());
		assertFalse(interstitial(activity).isReady());

		rotate(controller);
		idle(4);
		assertNotNull(container.getChildAt(0).getBackground());
		assertFalse(interstitial(activity).isReady());
	}

	static InterstitialAd interstitial(Activity activity) {
		// Reads the private fields adsHandler and interstitialAd by name, so renaming either
		// breaks these tests.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "adsHandler"), "interstitialAd");
	}

	private static void rotate(ActivityController<? extends Activity> controller) {
		Configuration rotated = new Configuration(controller.get().getResources().getConfiguration());
		// Any orientation that is not portrait, undefined included, becomes portrait; the copy
		// leaves the live configuration untouched.
		rotated.orientation = rotated.orientation == Configuration.ORIENTATION_PORTRAIT
				? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(rotated);
	}

	static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
