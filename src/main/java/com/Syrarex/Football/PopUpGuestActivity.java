/*
 * onCreate drops the title bar, goes full screen, sends the screen event and wires two buttons,
 * each sending its own analytics event and playing the click sound. Close just finishes; login
 * opens LoginActivity and finishes. The slide-in animation and the popup sound wait for
 * onPostCreate, after the content is set up. onResume closes the popup when no application state
 * is present.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.content.Intent;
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
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;

/**
 * Popup shown to a guest (no Facebook id) for what needs a Facebook login: friends, referrals,
 * leaderboards, achievements and sharing. It leads to the login screen or back out.
 */
public class PopUpGuestActivity extends Activity 
{

	UIAplication appState;
	UserHelper userHelper;
	Fonts fonts;

	RelativeLayout loginR,closeR;
	AutoResizeTextView infoT,loginT;
	
	LinearLayout mainContainerR;
	
	EasyTracker easyTracker;
	
	Animation showAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, since a window feature can't be requested once content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_pop_up_guest);
		
		easyTracker = EasyTracker.getInstance(PopUpGuestActivity.this);
		easyTracker.send(MapBuilder.createEvent("screens",getClass().getName(),null,null).build());

		appState = (UIAplication)getApplication();
		fonts = new Fonts(PopUpGuestActivity.this);
		userHelper = new UserHelper(PopUpGuestActivity.this);
        
		mainContainerR = (LinearLayout) findViewById(R.id.mainContainerR);
		// Only loaded here; it is started on the container in onPostCreate.
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.betslip_placed);
		
		closeR = (RelativeLayout) findViewById(R.id.closeR);
		closeR.setSoundEffectsEnabled(false);
		closeR.setOnClickListener(new OnClickListener() 
		{
			
			public void onClick(View v) 
			{
				easyTracker.send(MapBuilder.createEvent("ui_action","popUpGuest_activity","close",null).build());
				
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				// Finishing returns to the screen that opened the popup.
				finish();
			}
		});
		
		infoT = (AutoResizeTextView) findViewById(R.id.infoT);
		infoT.setText(UIAplication.tags.meMap.get("guestText"));
        infoT.setTextColor(getResources().getColor(R.color.popUpDescriptionColor));
        infoT.setTypeface(fonts.font);
        
        loginT = (AutoResizeTextView) findViewById(R.id.loginT);
        loginT.setText(UIAplication.tags.meMap.get("guestLoginBtn"));
        loginT.setTypeface(fonts.fontBold);
        loginT.setTextColor(getResources().getColor(R.color.facebookShareColor));
		
        loginR = (RelativeLayout) findViewById(R.id.loginR);
        loginR.setSoundEffectsEnabled(false);
        loginR.setOnClickListener(new OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				easyTracker.send(MapBuilder.createEvent("ui_action","popUpGuest_activity","login",null).build());
				
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				// The popup finishes behind the login screen, so back from login skips it and
				// returns to the screen below.
				Intent intent = new Intent(PopUpGuestActivity.this, LoginActivity.class);
		        startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		mainContainerR.startAnimation(showAnimation);
		if(userHelper.loadUserSound() && appState!=null)
			appState.soundMenager.playPopUp();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		easyTracker.activityStart(this);
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		easyTracker.activityStop(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Closes the popup rather than leaving it on screen without application state.
		if(appState==null)
		{
			finish();
			return;
		}
		
	}
	
}
