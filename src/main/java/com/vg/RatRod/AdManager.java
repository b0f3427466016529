/*
 * Wraps an AdMob smart banner and interstitial for the activity and reports banner load results to
 * native code through the stored address. The constructor builds both ads and calls loadAd, whose
 * UI-thread runnable fetches the window manager and builds one request shared by both ads.
 * showBanner and hideBanner add and remove the banner as a bottom panel window, tracked by
 * adviewAdded, and need loadAd's runnable to have set windowManager first.
 */
package com.vg.RatRod;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
	
	/**
	 * Opaque value handed back to the native callbacks so they can tell which manager a result
	 * belongs to.
	 */
	private long adManagerAddress;
	private WindowManager windowManager = null;
	boolean adsinited = false;
	boolean adviewAdded = false;
	PopupWindow popUp;
	LinearLayout layout;
	LinearLayout mainLayout;
	private RatRodActivity activity;
	private AdView adView = null;
	private InterstitialAd interstitial;
	private AdRequest adRequest;
	
	AdManager(String bannerAdUnit, String interstitialAdUnit, Object pactivity, long padManagerAddress) {
		adManagerAddress = padManagerAddress;
		activity = (RatRodActivity) pactivity;
		adView = new AdView(activity);
		adView.setAdSize(AdSize.SMART_BANNER);
		// Only the banner gets this listener, so interstitial loads never reach adLoadSucceed or
		// adLoadFailed.
		adView.setAdListener(new RatRodAdListener(adManagerAddress));
		interstitial = new InterstitialAd(activity);
	    interstitial.setAdUnitId(interstitialAdUnit);
	    adView.setAdUnitId(bannerAdUnit);
	    activity.adView = adView;
	    loadAd();
	}

	public void loadAd() { 
		// adsinited is only set inside the runnable, so two calls made before it runs can both
		// post a load.
		if(!adsinited) {
			activity.runOnUiThread(new Runnable() { 
				public void run() {
					adsinited = true;
					windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
					adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("BEE381CC7BA1141F8BF9DF4E095732C6")
					.build();
					activity.adView.loadAd(adRequest);
					interstitial.loadAd(adRequest);
				}
			});	
		}
	}
	
	void hideBanner() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The flag keeps removeView from being called on a view the window manager does
				// not hold.
				if(adviewAdded) {
					adviewAdded = false;
					windowManager.removeView(adView);
	            }
			}
		});
	}
	
	private native void adLoadSucceed(long adManagerAddress);
	private native void adLoadFailed(long adManagerAddress);
	
	class RatRodAdListener extends AdListener {
		
	    long adManagerAddress;
	    
		RatRodAdListener(long adManagerAddress) {
			this.adManagerAddress = adManagerAddress;
		}
		
		@Override
	    public void onAdLoaded() {
			adLoadSucceed(adManagerAddress);
	    }
			
		@Override
	    public void onAdFailedToLoad(int errorCode) {
			adLoadFailed(adManagerAddress);
	    }		
		
	}
	
	void openURL(String url) {
		// The concatenation turns a null url into the text "null" for the log.
		Log.i("URL", ""+url); 
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(i);
	}
	
	void showInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// When nothing is loaded yet the call does nothing and requests no reload.
				if (interstitial.isLoaded()) {
				    interstitial.show();
				    // A shown interstitial is used up, so the next one loads with the same request.
				    interstitial.loadAd(adRequest);
				}
			}
		});
	}
	
	void showBanner() {
		activity.runOnUiThread(new Runnable() {    
			public void run() {
				LayoutParams mLayoutParams = new LayoutParams();
	            // Full width with bottom-left gravity lays the banner along the bottom edge, and
	            // not being focusable leaves key input with the activity.
	            mLayoutParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
	            mLayoutParams.width = LayoutParams.FILL_PARENT;
	            mLayoutParams.height = LayoutParams.WRAP_CONTENT;
	            mLayoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
	            mLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
	            if(adviewAdded == false)
	            {
	                try{
	                    windowManager.addView(adView, mLayoutParams);
	                    // Set only after addView returns, so a BadTokenException leaves the flag
	                    // false and a later call tries again.
	                    adviewAdded = true;
	                }
	                catch(BadTokenException token){
	                    // Token exception; ignored.
	                }
	            }
			}
		});
	}
}
