package com.Syrarex.Football;

class SplashActivity$4$1 implements Runnable {

	final SplashActivity$4 timerTask;

	SplashActivity$4$1(SplashActivity$4 timerTask) {
		this.timerTask = timerTask;
	}

	public void run() {
		timerTask.activity.new Worker().execute();
	}
}
