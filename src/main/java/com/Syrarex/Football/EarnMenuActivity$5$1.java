package com.Syrarex.Football;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for the fallback interstitial. It follows the same showInterst rules as the Facebook
 * listener.
 */
class EarnMenuActivity$5$1 extends AdListener {

	final EarnMenuActivity$5 parent;
	EarnMenuActivity$5$1(EarnMenuActivity$5 earnmenuactivity_5) {
		super();
		parent = earnmenuactivity_5;
	}
	
	public void onAdLoaded() {
		parent.activity.showInterst = true;
	}

	public void onAdFailedToLoad(int errorCode) {
		parent.activity.showInterst = false;
	}

	/**
	 * Opening the ad clears the flag and shows the exit dialog unless the activity is finishing.
	 */
	public void onAdOpened() {
		parent.activity.showInterst = false;
		if (!parent.activity.isFinishing()){
			OnAppExitDialog dialog = new OnAppExitDialog(parent.activity);
			dialog.show();
		}
		
	}

	public void onAdClosed() {
		parent.activity.showInterst = false;
	}

	public void onAdLeftApplication() {
		parent.activity.showInterst = false;
	}
}
