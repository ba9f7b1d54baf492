/*
 * Acts as a trampoline: starting the wall and finishing at once leaves nothing of this activity on
 * the back stack, so back from the wall returns to the caller.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.os.Bundle;

import com.sponsorpay.publisher.SponsorPayPublisher;

/**
 * Opens the SponsorPay offer wall (SponsorPay is started on the splash screen), then closes. The
 * wall stays open after the user follows an offer.
 */
public class SponsorPayHelperActivity extends Activity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		startActivity(SponsorPayPublisher.getIntentForOfferWallActivity(this, true));
		finish();
	}
	
}
