/*
 * Checks that OnAppExitDialog calls back the activity that shows it. HostActivity records each
 * listener call. For each button, the test shows a new dialog, clicks the button and checks the
 * dialog has closed. The recorded calls must match the button order: yes, no, rate.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnAppExitDialogTest {

	/**
	 * Implements the listener interface the dialog calls on its host; each method appends its own
	 * word to calls.
	 */
	public static class HostActivity extends Activity implements OnAppExitDialog.OnAppExitDialogCloseListener {
		List<String> calls = new ArrayList<String>();

		public void onAppExitYesButton() {
			calls.add("yes");
		}

		public void onAppExitNoButton() {
			calls.add("no");
		}

		public void onAppExitYesRateButton() {
			calls.add("rate");
		}
	}

	@Test
	public void eachButtonCallsItsHostAndCloses() {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		for (int buttonId : new int[] { R.id.yesR, R.id.noR, R.id.rateR }) {
			// A new dialog is built on each pass because every click is expected to dismiss it.
			OnAppExitDialog dialog = new OnAppExitDialog(host);
			dialog.show();
			dialog.findViewById(buttonId).performClick();
			assertFalse(dialog.isShowing());
		}
		assertEquals(Arrays.asList("yes", "no", "rate"), host.calls);
	}
}
