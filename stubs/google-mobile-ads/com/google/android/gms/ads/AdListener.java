/*
 * Stand-in for Google Mobile Ads' AdListener (no served build fits this project): the load results
 * that the ads stand-in reports. Only the members that RatRod calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
