/*
 * Stand-in for the old AdMob SDK (com.google.ads) and for the ad service behind it: a request is
 * answered later on the main looper, with a blank ad, or with NO_FILL while the service has no
 * inventory (only a test sets that).
 */
package com.google.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

	public static boolean inventory = true;

	private static final long ANSWER_DELAY_MS = 500;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** Sends the request; received runs before the listener hears of an ad. Returns the pending answer. */
	Runnable send(final Ad ad, final AdListener listener, final Runnable received) {
		final boolean fill = inventory;
		Runnable answer = new Runnable() {
			@Override
			public void run() {
				if (fill) {
					received.run();
					if (listener != null) {
						listener.onReceiveAd(ad);
					}
				} else if (listener != null) {
					listener.onFailedToReceiveAd(ad, ErrorCode.NO_FILL);
				}
			}
		};
		MAIN.postDelayed(answer, ANSWER_DELAY_MS);
		return answer;
	}

	/** Drops an answer still pending; null is allowed. */
	static void cancel(Runnable answer) {
		MAIN.removeCallbacks(answer);
	}
}
