/*
 * Stand-in for the old AdMob SDK (com.google.ads): a full-screen ad, ready once its ad arrives;
 * showing it uses it up.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	private AdListener listener;
	private Runnable pending;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		stopLoading();
		pending = request.send(this, listener, new Runnable() {
			@Override
			public void run() {
				ready = true;
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		if (listener != null) {
			listener.onPresentScreen(this);
			listener.onDismissScreen(this);
		}
	}

	public void stopLoading() {
		AdRequest.cancel(pending);
		pending = null;
	}
}
