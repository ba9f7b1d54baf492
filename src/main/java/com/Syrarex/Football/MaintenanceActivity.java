/*
 * Full-screen maintenance notice opened for a result. Each way out sets RESULT_OK with a boolean
 * "tryAgain" extra: true from the main button, false from the close button or back. The caller
 * reads that extra to decide whether to stay open. A video image opens a YouTube video and leaves
 * the notice in place.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.youtube.player.YouTubeIntents;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;

public class MaintenanceActivity extends Activity
{

	AutoResizeTextView backSoonT;
	TextView titleT, buttonT;
	RelativeLayout buttonR, closeR;
	ImageView videoI;
	Fonts font;

	UIAplication appState;
	UserHelper userHelper;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// With no application object the notice closes at once.
		if(appState==null)
		{
			finish();
			return;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		setContentView(R.layout.activity_maintenance);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		appState = (UIAplication)getApplication();
		userHelper = new UserHelper(this);
		font = new Fonts(this);
		
		titleT = (TextView) findViewById(R.id.titleT);
		backSoonT = (AutoResizeTextView) findViewById(R.id.backSoonT);
		buttonT = (TextView) findViewById(R.id.buttonT);
		buttonR = (RelativeLayout) findViewById(R.id.buttonR);
		
		
		titleT.setTypeface(font.fontBold);
		backSoonT.setTypeface(font.fontBold);
		buttonT.setTypeface(font.fontBold);
		
		titleT.setText(UIAplication.tags.meMap.get("maintenance"));
		backSoonT.setText(UIAplication.tags.meMap.get("maintenanceInfo"));
		buttonT.setText(UIAplication.tags.meMap.get("conErrorBtn2"));
		
		// The system click sound is turned off so it does not play on top of the app's own click
		// sound, which the handler plays only when the user has sound on.
		buttonR.setSoundEffectsEnabled(false);
		buttonR.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				// tryAgain true asks the caller to keep its screen open.
				Intent data = new Intent();
			    data.putExtra("tryAgain", true);
				setResult(RESULT_OK,data);
				
				finish();
			}
		});
		
		closeR = (RelativeLayout) findViewById(R.id.closeR);
		closeR.setSoundEffectsEnabled(false);
		closeR.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				Intent data = new Intent();
			    // tryAgain false tells the caller to close as well.
			    data.putExtra("tryAgain", false);
				setResult(RESULT_OK,data);
				
				finish();
			}
		});
		
		videoI = (ImageView) findViewById(R.id.videoI);
		videoI.setSoundEffectsEnabled(false);
		videoI.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				// The two flags ask for full-screen playback and for the player not to close
				// itself when the video ends.
				Intent intent = YouTubeIntents.createPlayVideoIntentWithOptions(MaintenanceActivity.this, "hJL9f9whhGI", true, false);
		        
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no app here plays the video: the screen stays as it is
				}
				
			}
		});
		
		titleT.setTextColor(getResources().getColor(R.color.popUpTitleColor));
		buttonT.setTextColor(getResources().getColor(R.color.popUpTitleColor));
		backSoonT.setTextColor(getResources().getColor(R.color.popUpDescriptionColor));
		
	}
	
	@Override
	public void onBackPressed() 
	{
		// The result is set before super.onBackPressed finishes the activity, so back sends the
		// caller tryAgain false and not a cancelled result.
		Intent data = new Intent();
	    data.putExtra("tryAgain", false);
		setResult(RESULT_OK,data);
		
		super.onBackPressed();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
