// Stand-in for Facebook Audience Network's AdView (not served here): an empty banner whose load
// reports no fill on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

	private AdListener listener;

	/**
	 * placementId and adSize are ignored here, so nothing is requested or sized.
	 */
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		AdError.postNoFill(this, listener);
	}

	public void destroy() {
	}
}
