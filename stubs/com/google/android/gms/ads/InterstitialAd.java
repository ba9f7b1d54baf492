// Stand-in for Google Mobile Ads' InterstitialAd (pre-20 API, not served here): its load reports no
// fill (error code 3) on the main thread, so it is never loaded and never shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored here, so loadAd works without it, while the library's loadAd throws
	 * IllegalStateException when it is unset.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** The listener is read when the failure is delivered: the callers set it after loadAd. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdFailedToLoad(3);
			}
		});
	}

	public void show() {
	}
}
