/*
 * Stand-in for the native game libRatRod (an engine, not rebuilt): its side of AdManager's native
 * methods, as a Robolectric shadow that records each call.
 */
package com.vg.RatRod.libRatRod;

import com.vg.RatRod.AdManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdManager.class)
public class ShadowAdManager extends NativeCalls {
	@Implementation
	protected void adLoadSucceed(long adManagerAddress) {
		record("adLoadSucceed", adManagerAddress);
	}

	@Implementation
	protected void adLoadFailed(long adManagerAddress) {
		record("adLoadFailed", adManagerAddress);
	}
}
