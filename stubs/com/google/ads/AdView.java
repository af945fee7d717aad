/*
 * Stand-in for the old AdMob SDK (com.google.ads): a banner view, empty until its ad arrives,
 * then a plain solid strip.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize size;
	private AdListener listener;
	private Runnable pending;
	private boolean received;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		stopLoading();
		pending = request.send(this, listener, new Runnable() {
			@Override
			public void run() {
				received = true;
				setBackgroundColor(0xFF90A4AE);
				requestLayout();
			}
		});
	}

	public void stopLoading() {
		AdRequest.cancel(pending);
		pending = null;
	}

	/** Drops any pending answer and the ad it shows. */
	public void destroy() {
		stopLoading();
		received = false;
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(getDefaultSize(0, widthSpec), received ? (int) (size.heightDp * density) : 0);
	}
}
