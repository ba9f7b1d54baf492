package com.Syrarex.Football;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

/**
 * Facebook interstitial callbacks for BetSlipActivity. showInterst is true only while a loaded ad
 * has not yet been shown or used.
 */
class BetSlipInterstitialListener implements InterstitialAdListener {

	final BetSlipActivity activity;
	
	BetSlipInterstitialListener(BetSlipActivity activity)

	{

		this.activity = activity;

	}

	@Override

	public void onInterstitialDisplayed(Ad ad) {
activity.showInterst=false;
		if (!activity.isFinishing()) {
			  

			OnAppExitDialog dialog = new OnAppExitDialog(activity);

			dialog.show();

		}

	}

	@Override

	public void onInterstitialDismissed(Ad ad) {
activity.showInterst=false;
	}

	@Override

	public void onError(Ad ad, AdError error) // fall back to an AdMob interstitial

	{

		activity.interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);

		activity.interstitialAd.setAdUnitId(activity.getString(R.string.expert_tipster));

		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()

		.build();

		activity.interstitialAd.loadAd(adRequest);

		activity.interstitialAd.setAdListener(new AdListener() { //handle admob listener

			

			@Override

			public void onAdLoaded() {

				// Code to be executed when an ad finishes loading.

				activity.showInterst=true;

			}



			@Override

			public void onAdFailedToLoad(int errorCode) {

				// Code to be executed when an ad request fails.

				activity.showInterst=false;

			}



			

			@Override

			public void onAdOpened() {

				// Code to be executed when the ad is displayed.

				activity.showInterst=false;
				if (!activity.isFinishing()) {
					  

					OnAppExitDialog dialog = new OnAppExitDialog(activity);

					dialog.show();

				}
				



			}



			@Override

			public void onAdClosed() {

				// Code to be executed when the interstitial ad is closed.

				activity.showInterst=false;

			}

			@Override

			public void onAdLeftApplication() {

				// Code to be executed when the user has left the app.

				activity.showInterst=false;

			}

			

		});

	}



	@Override

	public void onAdLoaded(Ad ad) {

		activity.showInterst=true;

	}



	@Override

	public void onAdClicked(Ad ad) {

		activity.showInterst=false;

	}

}
