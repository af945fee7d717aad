/* Stand-in for the old AdMob SDK (com.google.ads): a banner's size; a smart banner is 50dp high. */
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
