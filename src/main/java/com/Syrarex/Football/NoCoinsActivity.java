/*
 * Pop-up shown when the player has too few coins. It logs its own display and each tap or back
 * press to Google Analytics. Each time the window gains focus it plays the panel's show animation.
 * The "get" button opens TapJoyHelperActivity and then closes this screen. The close button starts
 * invisible and no shown code makes it visible again.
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
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;

public class NoCoinsActivity extends Activity 
{

	UIAplication appState;
	UserHelper userHelper;
	Fonts fonts;

	RelativeLayout getCoinsR,closeR;
	AutoResizeTextView infoT,getCoinsT;
	
	LinearLayout mainContainerR;
	
	EasyTracker easyTracker;
	
	Animation showAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_no_coins);
		
		// The tracker is kept in a field because onStart, onStop and every click handler use it,
		// so onCreate must set it first.
		easyTracker = EasyTracker.getInstance(NoCoinsActivity.this);
		easyTracker.send(MapBuilder.createEvent("screens",getClass().getName(),null,null).build());

		
		appState = (UIAplication)getApplication();
		fonts = new Fonts(NoCoinsActivity.this);
		userHelper = new UserHelper(NoCoinsActivity.this);
        
		mainContainerR = (LinearLayout) findViewById(R.id.mainContainerR);
		
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.betslip_placed);
		showAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) 
			{
				// The panel becomes visible only as the animation starts, so it is not seen in
				// place before animating in. A pop-up sound plays when the user has sound on.
				mainContainerR.setVisibility(View.VISIBLE);
				
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playPopUp();
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) 
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{

				
			}
		});
		
		closeR = (RelativeLayout) findViewById(R.id.closeR);
		closeR.setSoundEffectsEnabled(false);
		// Invisible views take no taps, so while hidden this button never fires.
		closeR.setVisibility(View.INVISIBLE);
		closeR.setOnClickListener(new OnClickListener() 
		{
			
			public void onClick(View v) 
			{
				easyTracker.send(MapBuilder.createEvent("ui_action","noCoins_activity","close",null).build());
				
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				finish();
			}
		});
		
		infoT = (AutoResizeTextView) findViewById(R.id.infoT);
		infoT.setText(UIAplication.tags.meMap.get("nomoneymsg"));
        infoT.setTextColor(getResources().getColor(R.color.popUpDescriptionColor));
        infoT.setTypeface(fonts.font);
        
        getCoinsT = (AutoResizeTextView) findViewById(R.id.getCoinsT);
        getCoinsT.setText(UIAplication.tags.meMap.get("get"));
        getCoinsT.setTypeface(fonts.fontBold);
        getCoinsT.setTextColor(getResources().getColor(R.color.popUpTitleColor));
		
        getCoinsR = (RelativeLayout) findViewById(R.id.getCoinsR);
        getCoinsR.setOnClickListener(new OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				easyTracker.send(MapBuilder.createEvent("ui_action","noCoins_activity","get",null).build());
				
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				Intent intent = new Intent(NoCoinsActivity.this, TapJoyHelperActivity.class);
		        startActivity(intent);
		        
				// The screen closes right after the offer screen opens, so returning from it does
				// not land back here.
				finish();
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Each gain of focus, for example after a dialog or the notification shade closes, replays
		// the show animation from the start.
		if (hasFocus)
		{
			mainContainerR.startAnimation(showAnimation);
		}

		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		easyTracker.activityStart(this);
		
		// A saved user id of zero or less closes the pop-up each time it starts.
		if(this.userHelper.loadUser().getId()<=0)
			finish();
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
		
		if(appState==null)
		{
			finish();
			return;
		}
		
	}
	
	@Override
	public void onBackPressed() 
	{
		// The back event is logged before the default back handling closes the activity.
		easyTracker.send(MapBuilder.createEvent("ui_action","noCoins_activity","back",null).build());
		
		super.onBackPressed();
	}


	
}
