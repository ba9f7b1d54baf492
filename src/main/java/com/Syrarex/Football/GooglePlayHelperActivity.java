/*
 * Connects a GamesClient with this activity as its sign-in listener as soon as it is created, and
 * onSignedIn records the sign-in and opens the screen chosen by mode before finishing.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;
import com.helper.UserHelper;

/**
 * Signs in to Google Play games and stores that for UserHelper.getGPStatus, then opens the
 * achievements (int extra "mode" 1) or the leaderboards (mode 2), and closes. Without a mode it
 * only signs in.
 */
public class GooglePlayHelperActivity extends Activity implements GamesClient.SignInListener
{

	GamesClient gamesClient;
	UserHelper userHelper;
	int mode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		userHelper = new UserHelper(this);
		mode = getIntent().getIntExtra("mode", 0);
		
		gamesClient = new GamesClient(this);
		gamesClient.connect(this);
	}
	
	@Override
	public void onSignedIn() 
	{
		userHelper.setGPStatus(true);
		
		// Any other mode, including the default 0, opens nothing.
		if(mode==1)
			startActivity(gamesClient.getAchievementsIntent());
		else if(mode==2)
			startActivity(gamesClient.getAllLeaderboardsIntent());
		
		finish();
	}
	
}
