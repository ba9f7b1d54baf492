package com.Syrarex.Football;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class BetslipHistoryActivity$14 implements InterstitialAdListener {
  final BetslipHistoryActivity activity;

  BetslipHistoryActivity$14(BetslipHistoryActivity activity) {
    this.activity = activity;
  }
  
  public void onInterstitialDisplayed(Ad ad) {
    this.activity.showInterst = false;
    if (!this.activity.isFinishing()) {
      OnAppExitDialog onAppExitDialog = new OnAppExitDialog(this.activity);
      onAppExitDialog.show();
    } 
  }
  
  public void onInterstitialDismissed(Ad ad) {
    this.activity.showInterst = false;
  }
  
  public void onError(Ad ad, AdError adError) {
    // fall back to an AdMob interstitial when the Facebook one fails
    this.activity.interstitialAd = new InterstitialAd(this.activity);
    this.activity.interstitialAd.setAdUnitId(this.activity.getString(R.string.expert_tipster));
    AdRequest adRequest = new AdRequest.Builder().build();
    this.activity.interstitialAd.loadAd(adRequest);
    this.activity.interstitialAd.setAdListener(new BetslipHistoryActivity$14$1(this));
  }
  
  public void onAdLoaded(Ad ad) {
    this.activity.showInterst = true;
  }
  
  public void onAdClicked(Ad ad) {
    this.activity.showInterst = false;
  }
}
