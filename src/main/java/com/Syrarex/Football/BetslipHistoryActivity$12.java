package com.Syrarex.Football;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Purchase;

class BetslipHistoryActivity$12 implements IabHelper.OnIabPurchaseFinishedListener {
  final BetslipHistoryActivity activity;

  BetslipHistoryActivity$12(BetslipHistoryActivity activity) {
    this.activity = activity;
  }
  
  public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
    if (result.isFailure())
      return;
    BetslipHistoryActivity.WorkerSubmitP workerSubmitP = this.activity.new WorkerSubmitP();
    workerSubmitP.execute(new String[] { purchase.getOrderId(), purchase.getSku(), 
          String.valueOf(purchase.getPurchaseTime()), 
          String.valueOf(purchase.getPurchaseState()), 
          purchase.getDeveloperPayload(), purchase.getToken(), 
          purchase.getPackageName(), purchase.getSignature(), 
          purchase.getOriginalJson() });
    this.activity.mHelper.consumeAsync(purchase, this.activity.mConsumeFinishedListener);
    if (!(purchase.getOrderId().contains("12999763169054705758")) || 
      purchase.getToken().length() < 17) {
      BetslipHistoryActivity.WorkTaskPackages workTaskPackages = this.activity.new WorkTaskPackages();
      workTaskPackages.execute(new Integer[0]);
    } 
  }
}
