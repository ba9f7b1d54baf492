/*
 * Mirrors AdMob interstitial events onto the showInterst flag of the activity reached through the
 * wrapped Facebook listener: a load sets it true and every other event clears it. Opening the ad
 * also shows an exit dialog unless the activity is finishing.
 */
package com.Syrarex.Football;

import com.google.android.gms.ads.AdListener;

class AdMobInterstitialListener extends AdListener {
	
	final FacebookInterstitialListener listener;
	
	AdMobInterstitialListener(FacebookInterstitialListener listener) {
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
		if(!listener.activity.isFinishing())
		{
			OnAppExitDialog onAppExitDialog = new OnAppExitDialog(listener.activity);
			onAppExitDialog.show();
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
