// Stand-in for Facebook Audience Network's AdError (not served here): the no-fill error the stand-in ads
// report on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

	/**
	 * This is package-private here, while the SDK exposes NO_FILL as a public constant.
	 */
	static final AdError NO_FILL = new AdError(1001, "No fill");

	private final int errorCode;
	private final String errorMessage;

	AdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/** Tells the listener, on the main thread, that the ad has no fill. */
	static void postNoFill(final Ad ad, final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onError(ad, NO_FILL);
			}
		});
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
