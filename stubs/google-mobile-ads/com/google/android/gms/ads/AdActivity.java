/*
 * Stand-in for the full-screen activity of Google Mobile Ads, started by InterstitialAd.show: a
 * plain deep-blue screen with a light "Ad" label; Back closes it.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView ad = new TextView(this);
		ad.setText("Ad");
		ad.setTextColor(Color.WHITE);
		ad.setTextSize(48);
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.rgb(13, 71, 161));
		setContentView(ad);
	}
}
