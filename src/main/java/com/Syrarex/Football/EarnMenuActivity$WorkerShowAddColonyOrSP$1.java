package com.Syrarex.Football;

import android.content.Intent;
import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;

/**
 * Buy button handler. It logs the click, then opens BuyCoinsActivity for in-app users.
 */
class EarnMenuActivity$WorkerShowAddColonyOrSP$1 implements android.view.View.OnClickListener {

	final EarnMenuActivity.WorkerShowAddColonyOrSP task;
	
	EarnMenuActivity$WorkerShowAddColonyOrSP$1(EarnMenuActivity.WorkerShowAddColonyOrSP workershowaddcolonyorsp) {
		super();
		task = workershowaddcolonyorsp;
	}
	
	public void onClick(View v) {
		  
		task.activity.easyTracker.send(MapBuilder
				.createEvent("ui_action", // Event category
																// (required)
						"click_item_earn_menu_screan", // Event action
														// (required)
						"buy", // Event label
						null) // Event value
				.build());
		// For a user who is not an in-app user, the buy button is hidden rather than opening the
		// purchase screen, so it cannot be pressed again.
		if (task.activity.inAppUser) {
			Intent intent = new Intent(
					task.activity, BuyCoinsActivity.class);
			
			task.activity.startActivity(intent);
			task.activity.overridePendingTransition(R.anim.hold,
					R.anim.hold);
		} else {
			task.activity.buyR.setVisibility(View.GONE);
		}
	}
}
