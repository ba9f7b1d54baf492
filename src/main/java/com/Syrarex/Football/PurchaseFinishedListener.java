package com.Syrarex.Football;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Purchase;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	final BetSlipActiveActivity activity;
	
	PurchaseFinishedListener(BetSlipActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if (result.isFailure()) {
		} else {
			activity.new WorkerSubmitP().execute(new String[] {
					purchase.getOrderId(),
					purchase.getSku(),
					String.valueOf(purchase.getPurchaseTime()),
					String.valueOf(purchase.getPurchaseState()),
					purchase.getDeveloperPayload(),
					purchase.getToken(),
					purchase.getPackageName(),
					purchase.getSignature(),
					purchase.getOriginalJson(),
			});
			
			activity.mHelper.consumeAsync(purchase, activity.mConsumeFinishedListener);
			if (purchase.getOrderId().contains("12999763169054705758") && purchase.getToken().length() >= 17){
					 
			}else {
				activity.new WorkTaskPackages().execute();
			}
		}
	}
}
