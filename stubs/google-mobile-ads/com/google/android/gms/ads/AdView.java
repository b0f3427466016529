/*
 * Stand-in for Google Mobile Ads' banner view (no served build fits this project, and the ad
 * service is not rebuilt): a plain amber strip that answers loadAd later on the main looper, with
 * a failed load when no ad unit id is set, else a loaded one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 193, 7));
	}

	public void setAdSize(AdSize adSize) {
		setMinimumHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
	}

	/**
	 * Can be called again here, unlike the library's, which throws IllegalStateException on a
	 * second call.
	 */
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener == null) {
					return;
				}
				if (adUnitId == null || adUnitId.isEmpty()) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				} else {
					adListener.onAdLoaded();
				}
			}
		});
	}
}
