/*
 * Shows one banner ad inside a layout container and loads one interstitial, using a polling loop
 * on a Handler. startAds resets the state flags and posts a Runnable that calls
 * checkIfAdsWereLoaded every 3000 ms. That method requests the banner first, and requests the
 * interstitial only after the banner has loaded or reported no fill. The listener callbacks update
 * each ad's flags, so no new request is made while one is in flight, after a load, or after
 * NO_FILL. stopAds ends the loop and tears the ads down, while screenWasRotated replaces the
 * banner view and resets only its flags so the loop fetches it again.
 */
package com.valrorex.cuatrofotosunapalabraayuda;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class AdsHandler implements AdListener {
	private static final boolean DEBUG = false;
	private Activity activity;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	private Runnable adsChecker;
	private Handler handler;
	private LinearLayout adViewContainer;
	/**
	 * The fetching flags are true from a loadAd call until its success or failure callback, which
	 * keeps each tick from sending a duplicate request.
	 */
	private boolean bannerAdIsBeingFetched;
	private boolean interstitialAdIsBeingFetched;
	private boolean interstitialAdWasLoaded;
	private boolean interstitialAdNoInventory;
	private boolean bannerAdWasLoaded;
	/**
	 * The no-inventory flags are set only on NO_FILL and stop retries until startAds clears both,
	 * or screenWasRotated clears the banner's; other errors only clear the fetching flag, so the
	 * next tick retries.
	 */
	private boolean bannerAdNoInventory;
	private final long FREQUENCY_MS = 3000;
	private final long START_DELAY_MS = 10;
	private final String editorIDInterstitial = "ca-app-pub-0000000000000000/0000000000";
	private final String editorIDBanner = "ca-app-pub-0000000000000000/1111111111";

	
	public AdsHandler(Activity activity) {
		this.activity = activity;
		this.adViewContainer = (LinearLayout) activity
				.findViewById(R.id.ad_view_container);
		handler = new Handler();
		// Periodically retries loading ads until they are loaded
		adsChecker = new Runnable() {
			@Override
			public void run() {
				checkIfAdsWereLoaded();
				// Re-posting itself keeps the loop going until stopAds removes it; once both ads
				// are settled, each tick does nothing.
				handler.postDelayed(adsChecker, FREQUENCY_MS);
			}
		};
		bannerAd = new AdView(activity, AdSize.SMART_BANNER,
				editorIDBanner);
		bannerAd.setAdListener(this);
		// The banner view is placed in the container at once and stays empty until a load
		// succeeds.
		adViewContainer.addView(bannerAd);
		interstitialAd = new InterstitialAd(activity, editorIDInterstitial);
		interstitialAd.setAdListener(this);
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// The identity check tells which of the two ads reported.
		if (ad == bannerAd) {
			bannerAdWasLoaded = true;
			bannerAdIsBeingFetched = false;
		}
		if (ad == interstitialAd) {
			interstitialAdWasLoaded = true;
			interstitialAdIsBeingFetched = false;
		}
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
		if (ad == bannerAd) {
			bannerAdWasLoaded = false;
			bannerAdIsBeingFetched = false;
			if (error == ErrorCode.NO_FILL) {
				bannerAdNoInventory = true;
			}
		}
		if (ad == interstitialAd) {
			interstitialAdWasLoaded = false;
			interstitialAdIsBeingFetched = false;
			if (error == ErrorCode.NO_FILL) {
				interstitialAdNoInventory = true;
			}
		}
	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	public void startAds() {
		interstitialAdWasLoaded = false;
		interstitialAdIsBeingFetched = false;
		interstitialAdNoInventory = false;
		bannerAdWasLoaded = false;
		bannerAdIsBeingFetched = false;
		bannerAdNoInventory = false;
		handler.postDelayed(adsChecker, START_DELAY_MS);
	}

	public void stopAds() {
		handler.removeCallbacks(adsChecker);
		adViewContainer.removeView(bannerAd);
		// Loading is stopped before destroy so no request is left running on a destroyed view.
		bannerAd.stopLoading();
		bannerAd.destroy();
		interstitialAd.stopLoading();
		// Marking both as loaded keeps the checker from requesting again if it is ever re-posted.
		bannerAdWasLoaded = true;
		interstitialAdWasLoaded = true;
	}

	public void showInterstitial() {
		// If the interstitial has not loaded yet, nothing is shown and no request is made here;
		// fetching is left to the checker.
		if (interstitialAd.isReady()) {
			interstitialAd.show();
		}
	}

	private void checkIfAdsWereLoaded() {
		// On the first tick all flags are false, so only the banner is requested; the second
		// condition fails until onReceiveAd or NO_FILL settles the banner, and the interstitial
		// goes out on the tick after that, up to 3 s later.
		if (!bannerAdWasLoaded && !bannerAdIsBeingFetched && !bannerAdNoInventory) {
			AdRequest adRequestBanner = new AdRequest();
			bannerAd.loadAd(adRequestBanner);
			bannerAdIsBeingFetched = true;
		}
		// The interstitial is only requested once the banner is settled
		if ((bannerAdWasLoaded || bannerAdNoInventory)
				&& !interstitialAdWasLoaded && !interstitialAdIsBeingFetched
				&& !interstitialAdNoInventory) {
			AdRequest adRequestInterstitial = new AdRequest();
			interstitialAd.loadAd(adRequestInterstitial);
			interstitialAdIsBeingFetched = true;
		}
	}
	
	public void screenWasRotated() {
		// A fresh AdView replaces the old one and all banner flags are cleared, including
		// no-inventory, so the next tick requests for the new view; the interstitial's state is
		// kept.
		adViewContainer.removeView(bannerAd);
		bannerAd.destroy();
		bannerAd = new AdView(activity, AdSize.SMART_BANNER,
				editorIDBanner);
		bannerAd.setAdListener(this);
		adViewContainer.addView(bannerAd);
		bannerAdWasLoaded = false;
		bannerAdIsBeingFetched = false;
		bannerAdNoInventory = false;
	}
}
