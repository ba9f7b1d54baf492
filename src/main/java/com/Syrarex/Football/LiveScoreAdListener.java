/*
 * Copies a Google Mobile Ads interstitial's state into the activity's showInterst, which is true
 * only after a load and false after a failure, open, close or leaving the app. Opening the ad also
 * shows the exit dialog unless the activity is finishing.
 */
package com.Syrarex.Football;

import com.google.android.gms.ads.AdListener;

class LiveScoreAdListener extends AdListener {

	final LiveScoreInterstitialListener listener;
	
	LiveScoreAdListener(LiveScoreInterstitialListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onAdLoaded() {
		listener.activity.showInterst = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		listener.activity.showInterst = false;
	}

	@Override
	public void onAdOpened() {
		listener.activity.showInterst = false;
		if(!listener.activity.isFinishing()) {
			OnAppExitDialog exitDialog = new OnAppExitDialog(listener.activity);
			exitDialog.show();
		}
	}

	@Override
	public void onAdClosed() {
		listener.activity.showInterst = false;
	}

	@Override
	public void onAdLeftApplication() {
		listener.activity.showInterst = false;
	}

	
}
