package com.Syrarex.Football;

class PurchaseLaunchRunnable implements Runnable {
	final BetSlipActiveActivity activity;
	
	PurchaseLaunchRunnable(BetSlipActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.mHelper!=null){
			activity.mHelper.launchPurchaseFlow(activity, activity.removebetmatchSKU, 11111,
					activity.mPurchaseFinishedListenerr, activity.getPackageName()+activity.removebetmatchSKU+String.valueOf(activity.user.getId()));
		}
	}
}
