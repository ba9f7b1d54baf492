package com.Syrarex.Football;

import com.google.analytics.tracking.android.MapBuilder;
import com.tapjoy.TapjoySpendPointsNotifier;

class SplashActivity$8$1
  implements TapjoySpendPointsNotifier {

  final SplashActivity$8 notifier;

  SplashActivity$8$1(SplashActivity$8 notifier) {
    this.notifier = notifier;
  }

  public void getSpendPointsResponseFailed(String error) {
  }

  public void getSpendPointsResponse(String currencyName, int pointTotal) {
    notifier.activity.easyTracker.send(MapBuilder.createEvent("conversions", "tap_joy", String.valueOf(notifier.activity.user.getId()), null).build());
    notifier.activity.userHelper.addTUSAOfDA(pointTotal);
    notifier.activity.new WorkerSubmitTapJoy().execute();
  }
}
