package com.Syrarex.Football;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class InterstitialListener implements InterstitialAdListener {
	final BetSlipActiveActivity activity;
	
	InterstitialListener(BetSlipActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		activity.showInterst = false;
		if(!activity.isFinishing()){
			OnAppExitDialog dialog = new OnAppExitDialog(activity);
			dialog.show();
		}
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		activity.showInterst = false;
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		activity.interstitialAd = new InterstitialAd(activity);
      	activity.interstitialAd.setAdUnitId(activity.getString(R.string.expert_tipster));

      	AdRequest interstitialRequest = new AdRequest.Builder().build();
      	activity.interstitialAd.loadAd(interstitialRequest);
      	activity.interstitialAd.setAdListener(new AdListener() {
      	      @Override
      	      public void onAdLoaded() {
      	    	activity.showInterst = true;
      	      }
      	      
		      @Override
		      public void onAdFailedToLoad(int errorCode) {
		    	activity.showInterst = false;
		      }
		      
		      @Override
		      public void onAdOpened() {
		    	  activity.showInterst = false;
		    	  if(!activity.isFinishing()){
		    			OnAppExitDialog dialog = new OnAppExitDialog(activity);
		    			dialog.show();
		    		}
		      }
		      
		      @Override
		      public void onAdClosed() {
		    	  activity.showInterst = false;
		      }

		      @Override
		      public void onAdLeftApplication() {
		    	  activity.showInterst = false;
		      }
      	});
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
