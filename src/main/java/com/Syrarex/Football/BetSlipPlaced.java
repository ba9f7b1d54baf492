/*
 * Shows a full-screen, untitled confirmation popup once a bet slip is placed. onCreate fills the
 * message and the OK button from the tag map. onPostCreate slides the container in and plays the
 * bet-placed sound. The OK button plays a click and closes the popup. Sounds play only when
 * UserHelper's sound setting is on and the application object is present, and onStart and onStop
 * report the screen to EasyTracker.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;

/**
 * "Bet slip placed" popup, started by BetSlipActivity for request 8888. It sets no result: the bet
 * slip screen counts the placed slips whenever it closes.
 */
public class BetSlipPlaced extends Activity 
{

	UIAplication appState;
	UserHelper userHelper;
	Fonts fonts;

	RelativeLayout okR;
	AutoResizeTextView infoT,okT;
	
	LinearLayout mainContainerR;
	
	Animation showAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Both window calls must come before setContentView, because Android refuses to change
		// window features once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_bet_slip_placed);
		
		appState = (UIAplication)getApplication();
		fonts = new Fonts(BetSlipPlaced.this);
		userHelper = new UserHelper(BetSlipPlaced.this);
        
		mainContainerR = (LinearLayout) findViewById(R.id.mainContainerR);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.betslip_placed);
		
		infoT = (AutoResizeTextView) findViewById(R.id.infoT);
		// The message and button texts come from UIAplication.tags.meMap by key, so they follow
		// the app's loaded tags rather than string resources.
		infoT.setText(UIAplication.tags.meMap.get("betSlipPlaced"));
        infoT.setTextColor(getResources().getColor(R.color.popUpTitleColor));
        infoT.setTypeface(fonts.fontBold);
        
        okT = (AutoResizeTextView) findViewById(R.id.okT);
        okT.setText(UIAplication.tags.meMap.get("betSlipPlacedBtn"));
        okT.setTypeface(fonts.fontBold);
        okT.setTextColor(getResources().getColor(R.color.popUpbuttonTextColor));
		
        okR = (RelativeLayout) findViewById(R.id.okR);
        // The system click sound is off, so the only click heard is the app's own, and that one
        // follows the user's sound setting.
        okR.setSoundEffectsEnabled(false);
        okR.setOnClickListener(new OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				finish();
			}
		});
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		// Once, not on every focus change.
		mainContainerR.startAnimation(showAnimation);
		if(userHelper.loadUserSound() && appState!=null)
			appState.soundMenager.playBetPlaced();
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
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// A missing application state closes the popup. The OK handler and onPostCreate check the
		// same field before they play sounds.
		if(appState==null)
		{
			finish();
			return;
		}
		
	}
	
}
