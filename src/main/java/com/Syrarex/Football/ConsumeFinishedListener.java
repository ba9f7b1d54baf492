package com.Syrarex.Football;

import android.view.View;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Purchase;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
	final BetSlipActiveActivity activity;

	ConsumeFinishedListener(BetSlipActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		if (result.isSuccess()
				&& purchase.getSku().equalsIgnoreCase(activity.removebetmatchSKU)) {
			if(purchase.getDeveloperPayload().equalsIgnoreCase(activity.getPackageName()+activity.removebetmatchSKU+String.valueOf(activity.user.getId()))){
				String delimiter = ";";
				String pomTid, pomGid, pomUov;
				pomTid = activity.userHelper.getFromPreff("ttid");
				if (pomTid.equalsIgnoreCase("0")) {
					pomTid = String.valueOf(activity.tIdA);
					activity.userHelper.saveToPreff("ttid", pomTid);
				} else {
					pomTid += delimiter;
					pomTid += String.valueOf(activity.tIdA);
					activity.userHelper.saveToPreff("ttid", pomTid);
				}
				pomGid = activity.userHelper.getFromPreff("tgid");
				if (pomGid.equalsIgnoreCase("0")) {
					pomGid = String.valueOf(activity.gIdA);
					activity.userHelper.saveToPreff("tgid", pomGid);
				} else {
					pomGid += delimiter;
					pomGid += String.valueOf(activity.gIdA);
					activity.userHelper.saveToPreff("tgid", pomGid);
				}
				pomUov = activity.userHelper.getFromPreff("tuov");
				if (pomUov.equalsIgnoreCase("0")) {
					pomUov = String.valueOf(activity.userOddValueA);
					activity.userHelper.saveToPreff("tuov", pomUov);
				} else {
					pomUov += delimiter;
					pomUov += String.valueOf(activity.userOddValueA);
					activity.userHelper.saveToPreff("tuov", pomUov);
				}
				activity.loadingI.setVisibility(View.VISIBLE);
				activity.loadingFrameAnimation.start();
				activity.new WorkerRemove().execute(new String[] {
						pomTid,
						pomGid,
						pomUov,
				});
			}
		}
	}
}
