package com.Syrarex.Football;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;

import java.util.ArrayList;

/**
 * Billing setup callback. A failed setup stores billing as off. A successful one stores it as on
 * and requests prices for the five coin SKUs.
 */
class EarnMenuActivity$3 implements IabHelper.OnIabSetupFinishedListener {

	final EarnMenuActivity activity;

	EarnMenuActivity$3(EarnMenuActivity earnmenuactivity) {
		super();
		activity = earnmenuactivity;
	}
	
	public void onIabSetupFinished(IabResult result) {
		if(!result.isSuccess())
			 activity.userHelper.setBillingStatus(false);
		else if(activity.mHelper != null){
			activity.userHelper.setBillingStatus(true);
			ArrayList<String> skuS = new ArrayList<String>();
			skuS.add("coin110k");
			skuS.add("coin16k");
			skuS.add("coin2k");
			skuS.add("coin40k");
			skuS.add("coin7k");
			activity.mHelper.queryInventoryAsync(activity.mGotInventoryListener,skuS);
		}
	}
}
