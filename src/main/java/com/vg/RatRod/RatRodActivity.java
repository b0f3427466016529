/*
 * Holds the banner view that AdManager creates; otherwise it adds nothing to NativeActivity.
 */
package com.vg.RatRod;

import android.app.NativeActivity;

import com.google.android.gms.ads.AdView;

/**
 * The activity that Android starts: the native game libRatRod runs inside it. AdManager sets and
 * reads its banner here.
 */
public class RatRodActivity extends NativeActivity {
	AdView adView;
}
