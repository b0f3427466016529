/*
 * Stand-in for Google Mobile Ads' InterstitialAd (no served build fits this project, and the ad
 * service is not rebuilt): loaded on the main looper after loadAd when an ad unit id is set; show
 * starts the stand-in's full-screen AdActivity, after which it is no longer loaded.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		// An unset or empty id silently leaves it unloaded here, where the library throws
		// IllegalStateException for an unset one.
		if (adUnitId == null || adUnitId.isEmpty()) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Intent intent = new Intent(context, AdActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
