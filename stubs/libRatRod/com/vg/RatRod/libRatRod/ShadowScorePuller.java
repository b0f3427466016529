/*
 * Stand-in for the native game libRatRod (an engine, not rebuilt): its side of ScorePuller's
 * native methods, as a Robolectric shadow that records each call.
 */
package com.vg.RatRod.libRatRod;

import com.vg.RatRod.ScorePuller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ScorePuller.class)
public class ShadowScorePuller extends NativeCalls {
	@Implementation
	protected void connectFBConfirmed(boolean result) {
		record("connectFBConfirmed", result);
	}

	@Implementation
	protected void userIDRetrieved(String fbID) {
		record("userIDRetrieved", fbID);
	}

	@Implementation
	protected void friendsIDRetrieved(String[] fbID, String[] names) {
		record("friendsIDRetrieved", fbID, names);
	}

	@Implementation
	protected void resultFromRestCall(String result) {
		record("resultFromRestCall", result);
	}

	@Implementation
	protected void imgLoaded(String fbID) {
		record("imgLoaded", fbID);
	}
}
