package com.Syrarex.Football;

import com.google.android.gms.ads.AdListener;

class BetslipHistoryActivity$14$1 extends AdListener {
  final BetslipHistoryActivity$14 listener;

  BetslipHistoryActivity$14$1(BetslipHistoryActivity$14 listener) {
    this.listener = listener;
  }
  
  public void onAdLoaded() {
    this.listener.activity.showInterst = true;
  }
  
  public void onAdFailedToLoad(int errorCode) {
    this.listener.activity.showInterst = false;
  }
  
  public void onAdOpened() {
    this.listener.activity.showInterst = false;
    if (!this.listener.activity.isFinishing()) {
      OnAppExitDialog onAppExitDialog = new OnAppExitDialog(this.listener.activity);
      onAppExitDialog.show();
    } 
  }
  
  public void onAdClosed() {
    this.listener.activity.showInterst = false;
  }
  
  public void onAdLeftApplication() {
    this.listener.activity.showInterst = false;
  }
}
