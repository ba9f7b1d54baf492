package com.Syrarex.Football;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

class SplashActivity$8
  implements TapjoyNotifier {

  final SplashActivity activity;

  SplashActivity$8(SplashActivity activity) {
    this.activity = activity;
  }

  public void getUpdatePointsFailed(String error) {
  }

  public void getUpdatePoints(String currencyName, int pointTotal) {
    if (pointTotal > 0) {
      TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, new SplashActivity$8$1(this));
    }
  }
}
