/*
 * Robolectric tests that drive AdManager inside a launched RatRodActivity, with the Google Mobile
 * Ads stubs in place of the ad service and ShadowAdManager recording each call that would reach
 * the native game. The stubs answer loads by posting to the main looper, so each step that loads,
 * shows or hides is followed by idling that looper before the assertions. Every test gets a new
 * activity from launch, and each AdManager has its own shadow, so recorded calls never carry over
 * from one instance to the next.
 */
package com.vg.RatRod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

import com.google.android.gms.ads.AdActivity;
import com.vg.RatRod.libRatRod.ShadowAdManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/** Plays the native game: creates AdManager on a launched RatRodActivity and calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private RatRodActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(RatRodActivity.class).setup().get();
	}

	/**
	 * Idling after construction runs the load results the stubs have posted, so the shadow already
	 * holds them when this returns; without it the calls list would still be empty.
	 */
	private AdManager adManager(String bannerAdUnit, String interstitialAdUnit, long address) {
		AdManager adManager = new AdManager(bannerAdUnit, interstitialAdUnit, activity, address);
		shadowOf(Looper.getMainLooper()).idle();
		return adManager;
	}

	/**
	 * Shadow.extract gives the shadow of this one instance, so the list holds only the calls made
	 * for that AdManager.
	 */
	private static List<List<Object>> nativeCalls(AdManager adManager) {
		return ((ShadowAdManager) Shadow.extract(adManager)).calls;
	}

	@Test
	public void bannerLoadResultReachesNativeWithTheAddress() {
		// The address given to the constructor, 42 here, is the one the shadow is expected to
		// record.
		AdManager loaded = adManager("banner-unit", "interstitial-unit", 42L);
		assertNotNull(activity.adView);
		assertEquals(Arrays.asList(Arrays.<Object>asList("adLoadSucceed", 42L)), nativeCalls(loaded));

		// An empty banner unit id makes the AdView stub fail the load, so the failure is reported
		// with this instance's address, 7.
		AdManager failed = adManager("", "interstitial-unit", 7L);
		assertEquals(Arrays.asList(Arrays.<Object>asList("adLoadFailed", 7L)), nativeCalls(failed));
	}

	@Test
	public void showBannerAddsItOnceAtTheBottomLeftUnfocusable() {
		AdManager adManager = adManager("banner-unit", "interstitial-unit", 1L);
		// Showing twice must still leave a single attached banner and must not fail.
		adManager.showBanner();
		adManager.showBanner();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.adView.isAttachedToWindow());
		LayoutParams params = (LayoutParams) activity.adView.getLayoutParams();
		// The params are WindowManager ones, so the banner is a window of its own at the
		// bottom-left; masking checks only the not-focusable bit among whatever other flags are
		// set.
		assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
		assertEquals(LayoutParams.FLAG_NOT_FOCUSABLE, params.flags & LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	@Test
	public void hideBannerRemovesAShownBannerAndIgnoresOtherwise() {
		AdManager adManager = adManager("banner-unit", "interstitial-unit", 1L);
		// Hiding before any show must be ignored; the asserts that follow need it not to fail.
		adManager.hideBanner();
		adManager.showBanner();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.adView.isAttachedToWindow());
		adManager.hideBanner();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(activity.adView.isAttachedToWindow());
	}

	@Test
	public void showInterstitialStartsTheAdOnlyOnceLoadedAndLoadsTheNext() {
		// With an empty interstitial unit the InterstitialAd stub never loads, so show starts no
		// activity.
		adManager("banner-unit", "", 1L).showInterstitial();
		assertNull(shadowOf(activity).getNextStartedActivity());

		AdManager adManager = adManager("banner-unit", "interstitial-unit", 1L);
		// The helper's idle has already run the stub's posted load, so this show starts
		// AdActivity.
		adManager.showInterstitial();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());

		// Showing clears the stub's loaded flag; idling lets the next ad, which AdManager is
		// expected to request, finish loading so the second show starts again.
		shadowOf(Looper.getMainLooper()).idle();
		adManager.showInterstitial();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void openURLStartsAViewIntent() {
		adManager("banner-unit", "interstitial-unit", 1L).openURL("https://example.com/ratrod");

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/ratrod"), started.getData());
	}
}
