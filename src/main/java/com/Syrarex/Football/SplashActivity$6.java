package com.Syrarex.Football;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Purchase;
import com.google.analytics.tracking.android.MapBuilder;

class SplashActivity$6
  implements IabHelper.OnConsumeFinishedListener {

  final SplashActivity activity;

  SplashActivity$6(SplashActivity activity) {
    this.activity = activity;
  }

  public void onConsumeFinished(Purchase purchase, IabResult result) {
    if (result.isSuccess()) {

      if (purchase.getSku().equalsIgnoreCase("coin2k") && purchase.getDeveloperPayload().equalsIgnoreCase(this.activity.getPackageName() + "coin2k" + String.valueOf(this.activity.user.getId()))) {
        this.activity.easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins2000", null, null).build());
        this.activity.userHelper.aTUSAOBC(2000);
      } else if (purchase.getSku().equalsIgnoreCase("coin7k") && purchase.getDeveloperPayload().equalsIgnoreCase(this.activity.getPackageName() + "coin7k" + String.valueOf(this.activity.user.getId()))) {
        this.activity.easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins7000", null, null).build());
        this.activity.userHelper.aTUSAOBC(7000);
      } else if (purchase.getSku().equalsIgnoreCase("coin16k") && purchase.getDeveloperPayload().equalsIgnoreCase(this.activity.getPackageName() + "coin16k" + String.valueOf(this.activity.user.getId()))) {
        this.activity.easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins16000", null, null).build());
        this.activity.userHelper.aTUSAOBC(16000);
      } else if (purchase.getSku().equalsIgnoreCase("coin40k") && purchase.getDeveloperPayload().equalsIgnoreCase(this.activity.getPackageName() + "coin40k" + String.valueOf(this.activity.user.getId()))) {
        this.activity.easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins40000", null, null).build());
        this.activity.userHelper.aTUSAOBC(40000);
      } else if (purchase.getSku().equalsIgnoreCase("coin110k") && purchase.getDeveloperPayload().equalsIgnoreCase(this.activity.getPackageName() + "coin110k" + String.valueOf(this.activity.user.getId()))) {
        this.activity.easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins110000", null, null).build());
        this.activity.userHelper.aTUSAOBC(110000);
      }
    }
  }
}
