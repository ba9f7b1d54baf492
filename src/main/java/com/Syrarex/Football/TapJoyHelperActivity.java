/*
 * Relies on TapjoyConnect having been set up already, because the instance is fetched here with no
 * setup; the activity finishes right after asking for the offers, so nothing of its own stays on
 * screen.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.os.Bundle;

import com.tapjoy.TapjoyConnect;

/**
 * Opens the Tapjoy offer wall (Tapjoy is connected on the splash screen), then closes.
 */
public class TapJoyHelperActivity extends Activity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
		finish();
	}
	
}
