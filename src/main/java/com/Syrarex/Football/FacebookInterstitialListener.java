/*
 * Receives Facebook interstitial events for a ProfileNewActivity and keeps its showInterst flag
 * current: true once an ad loads, false after display, dismissal or a click. Displaying the ad
 * also opens an exit dialog unless the activity is finishing. A load error replaces the activity's
 * interstitialAd with a new AdMob interstitial and starts loading it.
 */
package com.Syrarex.Football;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class FacebookInterstitialListener implements InterstitialAdListener {

	final ProfileNewActivity activity;

	FacebookInterstitialListener(ProfileNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		activity.showInterst = false;
		if(!activity.isFinishing())
		{
			OnAppExitDialog onAppExitDialog = new OnAppExitDialog(activity);
			onAppExitDialog.show();
		}
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		activity.showInterst = false;
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		
		// Fall back to an AdMob interstitial
		activity.interstitialAd = new InterstitialAd(activity);
        // Set the adUnitId (defined in values/strings.xml)
		activity.interstitialAd.setAdUnitId(activity.getString(R.string.expert_tipster));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    activity.interstitialAd.loadAd(adRequest);
	    // Passing this object lets the AdMob callbacks reach the same activity, its showInterst
	    // flag and its finishing state.
	    activity.interstitialAd.setAdListener(new AdMobInterstitialListener(this));
		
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
