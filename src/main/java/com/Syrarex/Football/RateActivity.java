/*
 * Full-screen rate prompt with localized text and fonts. Yes stores a rate flag in the
 * package-named preferences, logs the choice and opens the store listing if some app can handle
 * it; No only logs the choice. Both then close the screen. The analytics tracker is started in
 * onStart and stopped in onStop.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;

public class RateActivity extends Activity{
	
	Fonts fonts;
	EasyTracker easyTracker;
	
	
	AutoResizeTextView infoT,yesT,noT;
	RelativeLayout yesR,noR;
	UIAplication appState;
	
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor editor;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_rate);
		
		appState = (UIAplication) getApplication();
		// Preferences file named after the package.
		mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = mPrefs.edit();
		
		fonts = new Fonts(this);
		easyTracker = EasyTracker.getInstance(this);
		
		infoT = (AutoResizeTextView) findViewById(R.id.infoT);
		yesT = (AutoResizeTextView) findViewById(R.id.yesT);
		noT = (AutoResizeTextView) findViewById(R.id.noT);
		
		infoT.setText(UIAplication.tags.meMap.get("rateText"));
		yesT.setText(UIAplication.tags.meMap.get("yes"));
		noT.setText(UIAplication.tags.meMap.get("no"));
		
		infoT.setTypeface(fonts.font);
		yesT.setTypeface(fonts.fontBold);
		noT.setTypeface(fonts.fontBold);
		
		yesT.setTextColor(getResources().getColor(R.color.popUpbuttonTextColor));
		noT.setTextColor(getResources().getColor(R.color.popUpbuttonTextColor));
		infoT.setTextColor(getResources().getColor(R.color.popUpDescriptionColor));
		
		yesR = (RelativeLayout) findViewById(R.id.yesR);
		noR = (RelativeLayout) findViewById(R.id.noR);
		
		
		noR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("ui_action",
						"rate_button_after_betslip",
						"no", null).build());
				
				finish();
			}
		});
		
		yesR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the flag is saved before the store app takes
				// over.
				editor.putBoolean("rate", true).commit();
				easyTracker.send(MapBuilder.createEvent("ui_action",
						"rate_button_after_betslip",
						"yes", null).build());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="+ getPackageName()));
				// With no app for the market scheme the exception is caught and the screen still
				// closes.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no store app here
				}
				finish();
			}
		});
		
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Get an Analytics tracker to report app starts and uncaught exceptions etc.
		easyTracker.activityStart(this);
		
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		easyTracker.activityStop(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without the application state the screen closes after resuming.
		if (appState==null)
		{	
			this.finish();	
		}
	}
	
	

}
