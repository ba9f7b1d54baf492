/*
 * Exercises the base screen through LoginActivity and its static isNumeric check. The back test
 * sets the activity manager's task list so the login screen counts as the app's last one. It then
 * expects the exit dialog instead of a finish.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The base screen: the exit flow, and the click counts read from CMS. */
@RunWith(RobolectricTestRunner.class)
public class CMSFragmentActivityTest {

	@Test
	public void backOnTheAppsLastScreenBeforeCMSIsReadyAsksToExit() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// One running activity in the task makes this screen the last one, the case in which back
		// asks before leaving.
		task.numRunning = 1;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Arrays.asList(task));
		// created and started: CMS starts only when the screen resumes
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().get();
		login.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog() instanceof OnAppExitDialog);
		// The dialog only asks; the screen stays unfinished until it is answered.
		assertFalse(login.isFinishing());
	}

	@Test
	public void onlyWholeNumbersAreClickCounts() {
		assertTrue(CMSFragmentActivity.isNumeric("12"));
		// A blank count is rejected, and so are both decimal separators, so only whole numbers
		// pass.
		assertFalse(CMSFragmentActivity.isNumeric(""));
		assertFalse(CMSFragmentActivity.isNumeric("1.5"));
		assertFalse(CMSFragmentActivity.isNumeric("1,5"));
	}
}
