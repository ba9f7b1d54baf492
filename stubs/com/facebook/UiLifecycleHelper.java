// Stand-in for the Facebook SDK 3.x activity helper (com.facebook), a sign-in stand-in: it keeps
// an active session and lets the activity's status callback hear it while the activity is resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** Makes the cached session active when there is no active session. */
	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
	}

	public void onResume() {
		Session.getActiveSession().addCallback(callback);
	}

	public void onPause() {
		Session.getActiveSession().removeCallback(callback);
	}

	/** Nothing to do: the stand-in starts no login screen. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Nothing to do: no native share dialog is ever presented (see FacebookDialog). */
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			FacebookDialog.Callback facebookDialogCallback) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
	}

	/**
	 * Saves nothing, while the SDK helper writes the active session into outState for onCreate to
	 * restore.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
