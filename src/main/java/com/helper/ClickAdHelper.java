/*
 * Shows an interstitial ad on some clicks: showClickInter loads a Facebook interstitial when its
 * argument is a multiple of 7, and this object, as that ad's listener, shows it once loaded. If
 * the Facebook ad reports an error, onError loads an AdMob interstitial instead, whose own
 * listener shows it on load. Each call creates a new ad object in the field.
 */
package com.helper;

import android.content.Context;
import android.util.Log;

import com.bookie.tennis.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ClickAdHelper implements InterstitialAdListener{

	InterstitialAd interstitialClickAdMob;
	private com.facebook.ads.InterstitialAd interstitialClickFacebook;
	Context context;
	
	public ClickAdHelper(Context c) {
		super();
		context = c;
	}
	public void showClickInter(int res){
		// Only multiples of 7 load an ad: 14 and 0 do, 15 does nothing.
		if(res % 7  == 0){//Facebook
			interstitialClickFacebook = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.common_open_on_phone));
			interstitialClickFacebook.setAdListener(this);
			interstitialClickFacebook.loadAd();				
		}
	}
	@Override
	public void onInterstitialDisplayed(Ad ad) {}
	@Override
	public void onInterstitialDismissed(Ad ad) {}
	@Override
	public void onError(Ad ad, AdError adError) {
		Log.d("adsFacebook", adError.getErrorMessage()+" code:"+String.valueOf(adError.getErrorCode()));
		interstitialClickAdMob = new InterstitialAd(context);
		interstitialClickAdMob.setAdUnitId(context.getString(R.string.expert_bettor));
		interstitialClickAdMob.loadAd(new AdRequest.Builder().build());
		interstitialClickAdMob.setAdListener(new AdListener() {
			@Override 
			public void onAdLoaded()  {  
				interstitialClickAdMob.show();     
			}   
			@Override
			public void onAdFailedToLoad(int errorCode) {}
			@Override 
			public void onAdOpened() {}
			@Override 
			public void onAdClosed(){}
			@Override
			public void onAdLeftApplication() {}
		});
	}
	@Override
	public void onAdLoaded(Ad ad) {
		Log.d("adsFacebook", "SHOW Facebook");
		// Shows the ad stored in the field, which is the one most recently created.
		interstitialClickFacebook.show();
	}
	@Override
	public void onAdClicked(Ad ad) {}

}
