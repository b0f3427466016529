/*
 * Checks that the package manager's launch intent for com.vg.RatRod names RatRodActivity, and that
 * the activity, built from that very intent and taken through setup, is not finishing.
 */
package com.vg.RatRod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatRodActivityTest {
	@Test
	public void launcherStartsRatRodActivity() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.vg.RatRod");
		assertEquals(RatRodActivity.class.getName(), launch.getComponent().getClassName());

		RatRodActivity activity = Robolectric.buildActivity(RatRodActivity.class, launch).setup().get();
		assertFalse(activity.isFinishing());
	}
}
