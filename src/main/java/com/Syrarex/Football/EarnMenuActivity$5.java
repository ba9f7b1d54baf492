package com.Syrarex.Football;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Facebook interstitial listener. showInterst is true only after a load and is cleared as soon as
 * the ad is displayed, clicked or dismissed, so a loaded ad counts once.
 */
class EarnMenuActivity$5 implements InterstitialAdListener {

      final EarnMenuActivity activity;

	EarnMenuActivity$5(EarnMenuActivity earnmenuactivity) {
		super();
		activity = earnmenuactivity;
	}
	
	public void onInterstitialDisplayed(Ad ad) {
		activity.showInterst = false;
		// The exit dialog opens under the interstitial, so it is there when the ad closes, but
		// never on a finishing activity.
		if (!activity.isFinishing()){
			OnAppExitDialog dialog = new OnAppExitDialog(activity);
			dialog.show();
		}
	}

	public void onInterstitialDismissed(Ad ad) {
		activity.showInterst = false;
	}

	/**
	 * On any Facebook error, a Google interstitial is loaded instead, using the ad unit from
	 * resources.
	 */
	public void onError(Ad ad, AdError adError) {
		activity.interstitialAd = new InterstitialAd(activity);
		activity.interstitialAd.setAdUnitId(activity.getString(R.string.expert_tipster));
		    
			AdRequest adRequest = (new com.google.android.gms.ads.AdRequest.Builder()).build();
			activity.interstitialAd.loadAd(adRequest);
			activity.interstitialAd.setAdListener(new EarnMenuActivity$5$1(this));
	}

	public void onAdLoaded(Ad ad) {
		activity.showInterst = true;
	}

	public void onAdClicked(Ad ad) {
		activity.showInterst = false;
	}
}
