package com.Syrarex.Football;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Purchase;
import com.google.analytics.tracking.android.MapBuilder;

class BetslipHistoryActivity$13 implements IabHelper.OnConsumeFinishedListener {
  final BetslipHistoryActivity activity;

  BetslipHistoryActivity$13(BetslipHistoryActivity activity) {
    this.activity = activity;
  }
  
  public void onConsumeFinished(Purchase purchase, IabResult result) {
    if (result.isSuccess()) {
      if (!purchase.getSku().equalsIgnoreCase(this.activity.removebetmatchSKU) || !purchase.getDeveloperPayload().equalsIgnoreCase(this.activity.getPackageName() + this.activity.removebetmatchSKU + String.valueOf(this.activity.user.getId())))
        return; 
      this.activity.easyTracker.send(MapBuilder.createEvent("buyInApp", "removeBet", 
            String.valueOf(this.activity.user.getId()), 
            null).build());
      String pomTid = this.activity.userHelper.getFromPreff("ttid");
      if (pomTid.equalsIgnoreCase("0")) {
        pomTid = String.valueOf(this.activity.tIdA);
        this.activity.userHelper.saveToPreff("ttid", pomTid);
      } else {
        pomTid = pomTid + ";";
        pomTid = pomTid + String.valueOf(this.activity.tIdA);
        this.activity.userHelper.saveToPreff("ttid", pomTid);
      } 
      String pomGid = this.activity.userHelper.getFromPreff("tgid");
      if (pomGid.equalsIgnoreCase("0")) {
        pomGid = String.valueOf(this.activity.gIdA);
        this.activity.userHelper.saveToPreff("tgid", pomGid);
      } else {
        pomGid = pomGid + ";";
        pomGid = pomGid + String.valueOf(this.activity.gIdA);
        this.activity.userHelper.saveToPreff("tgid", pomGid);
      } 
      String pomUov = this.activity.userHelper.getFromPreff("tuov");
      if (pomUov.equalsIgnoreCase("0")) {
        pomUov = String.valueOf(this.activity.userOddValueA);
        this.activity.userHelper.saveToPreff("tuov", pomUov);
      } else {
        pomUov = pomUov + ";";
        pomUov = pomUov + String.valueOf(this.activity.userOddValueA);
        this.activity.userHelper.saveToPreff("tuov", pomUov);
      } 
      this.activity.loadingI.setVisibility(0);
      this.activity.loadingFrameAnimation.start();
      BetslipHistoryActivity.WorkerRemove workerR = this.activity.new WorkerRemove();
      workerR.execute(new String[] { pomTid, pomGid, pomUov });
    }
  }
}
