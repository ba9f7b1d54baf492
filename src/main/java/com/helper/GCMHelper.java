/*
 * Creating the helper starts the work: it reads the last stored id, then registers on a background
 * thread. The result comes back on the main thread in onPostExecute, which saves it through
 * UserHelper and only then notifies the listener.
 */
package com.helper;

import android.app.Activity;
import android.os.AsyncTask;

import com.bookie.tennis.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device with GCM in the background, stores the registration id under "regid", then
 * calls onGCMLoadFinish on the Activity passed in (the splash screen), which must implement
 * OnGCMLoadFinishListener. A failed registration keeps the stored id and calls nothing.
 */
public class GCMHelper {

	Activity activity;
	OnGCMLoadFinishListener mListener;
	UserHelper userHelper;
	GoogleCloudMessaging gcm;
	String regid;

	public GCMHelper(Activity activity) {
		this.activity = activity;
		mListener = (OnGCMLoadFinishListener) activity;
		userHelper = new UserHelper(activity);
		gcm = GoogleCloudMessaging.getInstance(activity);
		// Until the worker finishes, getRegid returns this stored value, which is "" when none was
		// saved.
		regid = userHelper.getFromPreff("regid");
		new RegisterWorker().execute();
	}

	public String getRegid() {
		return regid;
	}

	class RegisterWorker extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				// This is a network call, so it runs in doInBackground, off the main thread.
				return gcm.register(activity.getString(R.string.gcm_sender_id));
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				regid = result;
				userHelper.saveToPreff("regid", regid);
				mListener.onGCMLoadFinish();
			}
		}
	}

	public interface OnGCMLoadFinishListener {
		public void onGCMLoadFinish();
	}
}
