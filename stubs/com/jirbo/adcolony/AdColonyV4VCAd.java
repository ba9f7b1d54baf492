// Stand-in for AdColony 2.x's AdColonyV4VCAd (not served here): there is no ad to play, so show
// only reports the finished attempt on the main thread.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyV4VCAd extends AdColonyAd {

	private AdColonyAdListener listener;

	public AdColonyV4VCAd(String zoneId) {
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * No dialog is shown here, while the library asks the user before the video plays.
	 */
	public AdColonyV4VCAd withConfirmationDialog() {
		return this;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdColonyAdAttemptFinished(AdColonyV4VCAd.this);
			}
		});
	}
}
