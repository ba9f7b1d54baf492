/*
 * Checks MaintenanceActivity's buttons. Each closing button finishes with RESULT_OK and a boolean
 * "tryAgain" extra that tells the caller whether to retry. The video image must not finish the
 * screen when no app can play it. clickAndFinish builds a fresh screen and keeps it in the field
 * so the test can still read its views.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceActivityTest {

	private MaintenanceActivity activity;

	private ShadowActivity clickAndFinish(int buttonId) {
		activity = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
		activity.findViewById(buttonId).performClick();
		// Each of these buttons must end the screen; the returned shadow then carries its result.
		assertTrue(activity.isFinishing());
		return shadowOf(activity);
	}

	@Test
	public void tryAgainAsksTheCallerToStay() {
		ShadowActivity shadow = clickAndFinish(R.id.buttonR);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// With a default of false, a missing extra fails this check as well as a false one.
		assertTrue(shadow.getResultIntent().getBooleanExtra("tryAgain", false));
		assertEquals("Retry", ((TextView) activity.findViewById(R.id.buttonT)).getText().toString());
	}

	@Test
	public void theVideoWithNoAppToPlayItLeavesTheScreenAsItIs() {
		// checkActivities(true) makes starting an intent that no activity handles throw, as on a
		// device with no player, instead of being recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
		activity.findViewById(R.id.videoI).performClick();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void closeAsksTheCallerToClose() {
		ShadowActivity shadow = clickAndFinish(R.id.closeR);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// With a default of true, this passes only when the extra is present and false.
		assertFalse(shadow.getResultIntent().getBooleanExtra("tryAgain", true));
	}
}
