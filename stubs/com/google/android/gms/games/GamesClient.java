// Stand-in for the Google Play games sign-in (not served here): connect signs in at once and tells
// the listener on the main thread; achievements and leaderboards are plain ACTION_VIEW intents.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class GamesClient {

	public interface SignInListener {
		void onSignedIn();
	}

	public GamesClient(Context context) {
	}

	public void connect(final SignInListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onSignedIn();
			}
		});
	}

	public Intent getAchievementsIntent() {
		// This is a web page intent, not the intent for the achievements screen that the library
		// returns.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/games/achievements"));
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/games/leaderboards"));
	}
}
