/*
 * Tracks the com.facebook.ads interstitial, keeping the activity's showInterst true only from a
 * load until a display, dismissal or click. The exit dialog shows when the ad is displayed, unless
 * the activity is finishing.
 */
package com.Syrarex.Football;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class LiveScoreInterstitialListener implements InterstitialAdListener {

	final LiveScoreActivity activity;
	
	LiveScoreInterstitialListener(LiveScoreActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onInterstitialDisplayed(Ad ad) {
		activity.showInterst = false;
		if(!activity.isFinishing()) {
			OnAppExitDialog exitDialog = new OnAppExitDialog(activity);
			exitDialog.show();
		}
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		activity.showInterst = false;
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// On any error, a Google Mobile Ads interstitial with the expert_tipster ad unit is loaded
		// instead, and its LiveScoreAdListener takes over updating showInterst.
		activity.interstitialAd = new InterstitialAd(activity);
		activity.interstitialAd.setAdUnitId(activity.getString(R.string.expert_tipster));

	    // Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading the interstitial.
		activity.interstitialAd.loadAd(adRequest);
		activity.interstitialAd.setAdListener(new LiveScoreAdListener(this));
	}

	@Override
	public void onAdLoaded(Ad ad) {
		activity.showInterst = true;
	}

	@Override
	public void onAdClicked(Ad ad) {
		activity.showInterst = false;
		
	}
}
