/*
 * onCreate goes full screen, sets the title, info and button texts from tags, and wires the update
 * and close buttons to finishWithUpdate. Back builds the same result itself. The result code is
 * always RESULT_OK, so the caller has to read the update extra to tell the choices apart. onResume
 * closes the screen when no application state is present.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;

/**
 * Full-screen "new version" notice started for request 3000. Every exit path sets RESULT_OK with a
 * boolean "update" extra: true when the user chose to update, and the caller then opens the store.
 */
public class UpdateActivity extends Activity
{

	AutoResizeTextView infoT;
	TextView titleT, buttonT;
	RelativeLayout buttonR, closeR;
	Fonts font;

	UIAplication appState;
	UserHelper userHelper;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Closes the screen rather than showing it without application state.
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
		
		// Window features must be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_update);
		// Volume keys control the music stream, the one the click sound uses.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		appState = (UIAplication)getApplication();
		userHelper = new UserHelper(this);
		font = new Fonts(this);
		
		titleT = (TextView) findViewById(R.id.titleT);
		infoT = (AutoResizeTextView) findViewById(R.id.infoT);
		buttonT = (TextView) findViewById(R.id.buttonT);
		buttonR = (RelativeLayout) findViewById(R.id.buttonR);
		
		titleT.setTypeface(font.fontBold);
		infoT.setTypeface(font.fontBold);
		buttonT.setTypeface(font.fontBold);
		
		titleT.setText(UIAplication.tags.meMap.get("update"));
		infoT.setText(UIAplication.tags.meMap.get("updateInfo"));
		buttonT.setText(UIAplication.tags.meMap.get("updateBtn"));
		
		buttonR.setSoundEffectsEnabled(false);
		buttonR.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finishWithUpdate(true);
			}
		});
		
		closeR = (RelativeLayout) findViewById(R.id.closeR);
		closeR.setSoundEffectsEnabled(false);
		closeR.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finishWithUpdate(false);
			}
		});
		
		titleT.setTextColor(getResources().getColor(R.color.popUpTitleColor));
		buttonT.setTextColor(getResources().getColor(R.color.popUpTitleColor));
		infoT.setTextColor(getResources().getColor(R.color.popUpDescriptionColor));
		
	}
	
	/**
	 * Plays the click, then sets the result before finishing; a result set after finish would not
	 * reach the caller's onActivityResult.
	 */
	void finishWithUpdate(boolean update)
	{
		if(userHelper.loadUserSound() && appState!=null)
			appState.soundMenager.playClick();
		
		Intent data = new Intent();
		// The update button passes true, close passes false, and back builds the same false result
		// in onBackPressed.
		data.putExtra("update", update);
		setResult(RESULT_OK,data);
		
		finish();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back counts as close: the result must be set before super.onBackPressed finishes.
		Intent data = new Intent();
	    data.putExtra("update", false);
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
