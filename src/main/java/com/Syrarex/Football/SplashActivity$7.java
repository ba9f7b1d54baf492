package com.Syrarex.Football;

class SplashActivity$7
  implements Runnable {

  final SplashActivity activity;

  SplashActivity$7(SplashActivity activity) {
    this.activity = activity;
  }

  public void run() {
    activity.new Worker().execute();
  }
}
