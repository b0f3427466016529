/*
 * Stand-in for Google Mobile Ads' AdSize (no served build fits this project): a banner's height.
 */
package com.google.android.gms.ads;

public final class AdSize {
	/** Full width; a phone's banner height. */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
