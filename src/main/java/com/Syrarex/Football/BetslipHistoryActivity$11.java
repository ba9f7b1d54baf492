package com.Syrarex.Football;

class BetslipHistoryActivity$11 implements Runnable {
  final BetslipHistoryActivity activity;

  BetslipHistoryActivity$11(BetslipHistoryActivity activity) {
    this.activity = activity;
  }
  
  public void run() {
    if (this.activity.mHelper != null)
      this.activity.mHelper.launchPurchaseFlow(this.activity, this.activity.removebetmatchSKU, 11111, 
        this.activity.mPurchaseFinishedListenerr, 
        this.activity.getPackageName() + this.activity.removebetmatchSKU + 
        String.valueOf(this.activity.user.getId()));
  }
}
