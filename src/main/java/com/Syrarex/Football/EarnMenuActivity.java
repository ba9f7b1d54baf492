/*
 * Runs the earn menu screen, where the user earns coins from a rewarded video or an offer wall,
 * opens offers and buys coins. onCreate sets up interstitial ads, AdColony listeners and a billing
 * helper that stores coin prices, hides the menu buttons and starts a three-second background
 * wait. While it waits, the AdColony availability callback sets canShowAdColony. After the wait,
 * the task either shows an AdColony video or opens SponsorPayHelperActivity, then reveals the
 * buttons. Each onResume and each AdColony reward runs Worker, which syncs with the server in the
 * background and then shows the balance.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Inventory;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.models.User;
import com.raltefen.CompleteOffersParser;
import com.raltefen.FishyUserParser;
import com.raltefen.GetCountryParser;
import com.raltefen.SponsorPayParser;
import com.raltefen.UserStatsFinancesParser;

import java.util.ArrayList;

public class EarnMenuActivity extends CMSFragmentActivity implements OnAppExitDialog.OnAppExitDialogCloseListener, AdColonyAdListener, AdColonyV4VCListener, AdColonyAdAvailabilityListener{
	
	EasyTracker easyTracker;
	UserStatsFinancesParser parser;
	UIAplication appState;
	Fonts fonts;
	AnimationDrawable loadingFrameAnimation;
	ImageView loadingI;
	ImageView earnI;
	RelativeLayout earnR;
	RelativeLayout offerR;
	AutoResizeTextView offerT;
	AutoResizeTextView earnT;
	RelativeLayout offerCountButtonR;
	TextView offerCountButtonT;
	UserHelper userHelper;
	User user;
	private TextView balanceT;
	String vc_name = "Bookie Coins";
	AdColonyV4VCAd v4vc_ad;
	int adColony_total_amount;
	boolean canShowAdColony = false;
	/**
	 * Set once the auto-start has fired in WorkerShowAdColonyOrSP.onPostExecute.
	 */
	boolean showingSPorColony = false;
	IabHelper mHelper;
	/** Set when billing is set up: only then does the buy button open BuyCoinsActivity. */
	boolean inAppUser = false;
	RelativeLayout buyR;
	// interstitial state, updated by the ad listeners
	boolean showInterst = false;
	InterstitialAd interstitialAd;

	/**
	 * Billing callback that stores the price of each of the five coin SKUs whose details came
	 * back. SKUs missing from the inventory are skipped, and a failed query changes nothing. The
	 * mHelper check makes a callback that arrives after onDestroy has nulled the helper do
	 * nothing.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper != null) {
				if (!result.isFailure()) {
					if (inventory.getSkuDetails("coin2k") != null)
						userHelper.setSkuPrice("coin2k",
								inventory.getSkuDetails("coin2k").getPrice());
					if (inventory.getSkuDetails("coin7k") != null)
						userHelper.setSkuPrice("coin7k",
								inventory.getSkuDetails("coin7k").getPrice());
					if (inventory.getSkuDetails("coin16k") != null)
						userHelper.setSkuPrice("coin16k",
								inventory.getSkuDetails("coin16k").getPrice());
					if (inventory.getSkuDetails("coin40k") != null)
						userHelper.setSkuPrice("coin40k",
								inventory.getSkuDetails("coin40k").getPrice());
					if (inventory.getSkuDetails("coin110k") != null)
						userHelper.setSkuPrice("coin110k", inventory
								.getSkuDetails("coin110k").getPrice());
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_menu);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A null application object ends the screen at once, and none of the setup below runs.
		appState = (UIAplication)this.getApplication();
		
		if(appState == null)
			finish();
		else{
			// The AdMob interstitial from initialiseInterestial is prepared only when Google Play
			// services report SUCCESS. The listener below is registered either way.
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			if (status == ConnectionResult.SUCCESS) 
				initialiseInterestial();

			loadScreenInterstitial(new InterstitialAdListener() {
				// showInterst is true only after a load and is cleared as soon as the ad is
				// displayed, clicked or dismissed, so a loaded ad counts once.
				public void onInterstitialDisplayed(Ad ad) {
					showInterst = false;
					if (!isFinishing()){
						OnAppExitDialog dialog = new OnAppExitDialog(EarnMenuActivity.this);
						dialog.show();
					}
				}

				public void onInterstitialDismissed(Ad ad) {
					showInterst = false;
				}

				// When the first interstitial fails, an AdMob interstitial is built with the
				// expert_tipster ad unit as a fallback. It is loaded before its listener is
				// attached.
				public void onError(Ad ad, AdError adError) {
					interstitialAd = new InterstitialAd(EarnMenuActivity.this);
					interstitialAd.setAdUnitId(getString(R.string.expert_tipster));
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(adRequest);
					interstitialAd.setAdListener(new AdListener() {
						// the fallback follows the same showInterst rules
						public void onAdLoaded() {
							showInterst = true;
						}

						public void onAdFailedToLoad(int errorCode) {
							showInterst = false;
						}

						public void onAdOpened() {
							showInterst = false;
							if (!isFinishing()){
								OnAppExitDialog dialog = new OnAppExitDialog(EarnMenuActivity.this);
								dialog.show();
							}
						}

						public void onAdClosed() {
							showInterst = false;
						}

						public void onAdLeftApplication() {
							showInterst = false;
						}
					});
				}

				public void onAdLoaded(Ad ad) {
					showInterst = true;
				}

				public void onAdClicked(Ad ad) {
					showInterst = false;
				}
			});
			
			AdColony.configure(this, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
			AdColony.addV4VCListener(this);
			AdColony.addAdAvailabilityListener(this);
			
			loadingI = (ImageView) findViewById(R.id.loadingI);
			// The loading view's background must be an AnimationDrawable, or this cast throws. The
			// frames start in onWindowFocusChanged once the window has focus, not here.
			loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();
			loadingI.setVisibility(View.VISIBLE);
			
			parser = new UserStatsFinancesParser(this);
			
			//get easyTracker
			easyTracker = EasyTracker.getInstance(this);
			fonts = new Fonts(this);
			
			balanceT = (TextView) findViewById(R.id.balanceT);
			userHelper = new UserHelper(this);
			user = userHelper.loadUser();

			// A failed billing setup stores billing as off. A successful one stores it as on and
			// requests prices for the five coin SKUs.
			mHelper = new IabHelper(this, BuyCoinsActivity.publicKey(this));
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					// inAppUser mirrors the setup result, and the buy button later checks it.
					inAppUser = result.isSuccess();
					if(!result.isSuccess())
						 userHelper.setBillingStatus(false);
					else if(mHelper != null){
						userHelper.setBillingStatus(true);
						ArrayList<String> skuS = new ArrayList<String>();
						skuS.add("coin110k");
						skuS.add("coin16k");
						skuS.add("coin2k");
						skuS.add("coin40k");
						skuS.add("coin7k");
						mHelper.queryInventoryAsync(mGotInventoryListener,skuS);
					}
				}
			});
			
			// The offer count badge is shown only for a positive count. At zero or below it keeps
			// its layout visibility.
			if(userHelper.loadNumberOfOffers() > 0){
				offerCountButtonR = (RelativeLayout) findViewById(R.id.offerCountButtonR);
				offerCountButtonT = (TextView) findViewById(R.id.offerCountButtonT);
				offerCountButtonT.setTypeface(fonts.fontBold);
				offerCountButtonT.setText(String.valueOf(userHelper.loadNumberOfOffers()));
				offerCountButtonR.setVisibility(View.VISIBLE);
			}
			
			earnT = (AutoResizeTextView) findViewById(R.id.earnT);
			offerT = (AutoResizeTextView) findViewById(R.id.offerT);
			earnT.setTypeface(fonts.fontBold);
			offerT.setTypeface(fonts.fontBold);
			earnT.setTextColor(getResources().getColor(R.color.listItemTextColor));
			offerT.setTextColor(getResources().getColor(R.color.listItemTextColor));
			
			earnI = (ImageView) findViewById(R.id.earnI);
			earnI.setImageResource(R.drawable.earn_button_selected);
			
			earnR = (RelativeLayout) findViewById(R.id.earnR);
			offerR = (RelativeLayout) findViewById(R.id.offerR);  
			buyR = (RelativeLayout) findViewById(R.id.buyR);
			
			earnR.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends an analytics event with category ui_action and label earn before
					// opening EarnActivity.
					easyTracker.send(MapBuilder
						      .createEvent("ui_action",     // Event category (required)
						                   "click_item_earn_menu_screan",  // Event action (required)
						                   "earn",   // Event label
						                   null)            // Event value
						      .build());				
					Intent intent = new Intent(EarnMenuActivity.this, EarnActivity.class);
					startActivity(intent);
			    	overridePendingTransition(R.anim.hold, R.anim.hold); 
				}
			});
			
			offerR.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					easyTracker.send(MapBuilder
						      .createEvent("ui_action",     // Event category (required)
						                   "click_item_earn_menu_screan",  // Event action (required)
						                   "offer",   // Event label
						                   null)            // Event value
						      .build());
					Intent intent = new Intent(EarnMenuActivity.this, OffersActivity.class);
					startActivity(intent);
			    	overridePendingTransition(R.anim.hold, R.anim.hold); 
					// Unlike the earn button, opening offers also closes this screen, so Back from
					// offers does not return here.
					finish();
				}
			});
			
			// Both buttons stay hidden until WorkerShowAdColonyOrSP.onPostExecute makes them
			// visible again, so nothing can be tapped during the auto-start wait.
			earnR.setVisibility(View.GONE);
			offerR.setVisibility(View.GONE);
			
			// The task is kept in a field so that onDestroy can cancel it.
			autoStart = new WorkerShowAdColonyOrSP();
			autoStart.execute();
			
		}
	}
	
	
	WorkerShowAdColonyOrSP autoStart;

	/**
	 * Waits three seconds off the main thread, then auto-starts a reward source on the main
	 * thread. The wait gives the AdColony availability callback time to set canShowAdColony before
	 * the choice is made.
	 */
	class WorkerShowAdColonyOrSP extends AsyncTask<String, Integer, Integer>
	{
		 int returnValue = -1;
		 
		 // outer activity, reachable from listeners built for this task
		 final EarnMenuActivity activity = EarnMenuActivity.this;
		
		@Override
		protected Integer doInBackground(String... arg0) {
			try
			{
				try {
					// An interrupted sleep only prints the trace. The result stays -1 either way,
					// and onPostExecute does not read it.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    }
			catch(Exception ex)
			{
				returnValue = -1;
			}
			
			return returnValue;
		}
		
		@Override
		protected void onPreExecute() { 
			super.onPreExecute();
		} 

		@Override
		protected void onPostExecute(Integer result) {
			// Stops and hides the loading animation that onWindowFocusChanged started.
			loadingI.clearAnimation();
			loadingFrameAnimation.stop();
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);
			showingSPorColony = true;
			
			// canShowAdColony reflects the most recent availability callback. If none arrived
			// within the three seconds, it is still false and the SponsorPay screen opens instead.
			if(canShowAdColony)
			{
				easyTracker.send(MapBuilder
					      .createEvent("ui_action",     // Event category (required)
					                   "click_item_earn_menu_screan",  // Event action (required)
					                   "adColonyAutoStart",   // Event label
					                   null)            // Event value
					      .build());
				
				// The video ad reports rewards to this activity's onAdColonyV4VCReward.
				// withConfirmationDialog asks the user before the video plays.
				v4vc_ad = new AdColonyV4VCAd("YOUR_ADCOLONY_ZONE_ID").withListener(EarnMenuActivity.this).withConfirmationDialog();
				v4vc_ad.show();
			}
			else
			{
				easyTracker.send(MapBuilder
					      .createEvent("ui_action",     // Event category (required)
					                   "click_item_earn_menu_screan",  // Event action (required)
					                   "sponsorPayAutoStart",   // Event label
					                   null)            // Event value
					      .build());
				
				Intent intent = new Intent(EarnMenuActivity.this, SponsorPayHelperActivity.class);	
				startActivity(intent);
			}
			
			earnR.setVisibility(View.VISIBLE);
			offerR.setVisibility(View.VISIBLE);
			buyR.setVisibility(View.VISIBLE);
			// The buy click handler is set only here, after the wait.
			buyR.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.easyTracker.send(MapBuilder
							.createEvent("ui_action", // Event category
																			// (required)
									"click_item_earn_menu_screan", // Event action
																	// (required)
									"buy", // Event label
									null) // Event value
							.build());
					// If billing setup has not succeeded (or has not finished) by the time of the
					// tap, the buy button is hidden instead of opening BuyCoinsActivity.
					if (activity.inAppUser) {
						Intent intent = new Intent(
								activity, BuyCoinsActivity.class);
						
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.hold,
								R.anim.hold);
					} else {
						activity.buyR.setVisibility(View.GONE);
					}
				}
			});
			
		}
	}
	
	/**
	 * Reapplies the title and button texts from UIAplication.tags.meMap on every resume. It also
	 * starts a new Worker, so the balance is refreshed each time the screen returns, for example
	 * after the offer wall.
	 */
	protected void onResume() {

		AutoResizeTextView titleT = (AutoResizeTextView)findViewById(R.id.titleT); 
		titleT.setText(UIAplication.tags.meMap.get("earncard.png")); 
		earnT.setText(UIAplication.tags.meMap.get("earnEarn")); 
		offerT.setText(UIAplication.tags.meMap.get("offers")); 
		
		new Worker().execute();
		super.onResume();
		AdColony.resume(this);
	   
	}
	
	@Override
	public void onAppExitYesButton() {
		finish();
	}

	@Override
	public void onAppExitNoButton() {
		
	}

	@Override
	public void onAppExitYesRateButton() {
		// Opens this app's store page through a market: URI built from the package name, then
		// closes the screen.
		final Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));
		startActivity(viewIntent);	
		finish();
	}
	
	@Override
	protected void onStart() 
	{
	      super.onStart();
	      // Get an Analytics tracker to report app starts and uncaught exceptions etc.
	      EasyTracker.getInstance(this).activityStart(this);
	      
	      // A stored user whose id is zero or negative closes the screen each time it starts.
	      if(userHelper.loadUser().getId() <= 0){
	    	  finish();
	      }
	}

	@Override
	public void onStop() 
	{
	      super.onStop();
	      // Stop the analytics tracking
	      EasyTracker.getInstance(this).activityStop(this);
	}
	
	
	 /**
	  * AdColony calls this whenever the zone's availability changes. The value kept is the last
	  * one, and the auto-start reads it after its wait.
	  */
	 @Override
	  public void onAdColonyAdAvailabilityChange( boolean available, String zone_id ) 
	  {
	    /* called when the availablility of an ad changes */
	      this.canShowAdColony = available;
	    /* availability is a boolean indicating if ads from the specified zone id are available or not */
	  }
	
	 @Override
	  public void onAdColonyV4VCReward( AdColonyV4VCReward reward ) 
	  {
		  // Sends a conversion event labelled with the user's id before the reward is passed on.
		  easyTracker.send(MapBuilder
			      .createEvent("conversions",     // Event category (required)
			                   "ad_colony_autostartEarnMenu",  // Event action (required)
			                   String.valueOf(user.getId()),   // Event label
			                   null)            // Event value
			      .build());
				
		  
		  // Hands the reward amount to userHelper, then runs Worker so the balance text is
		  // updated.
		  userHelper.aTUSAOSA(reward.amount());
		  new Worker().execute();
	    /* we award the user with amount specified on the virtual currency */
	  }
	 
	 @Override
	  public void onAdColonyAdStarted( AdColonyAd ad ) 
	  {
	    
	  }
	 
	 @Override
	  public void onAdColonyAdAttemptFinished( AdColonyAd ad ) 
	  {
	    
	  }
	 
	 @Override    
	  public void onWindowFocusChanged(boolean hasFocus) {
			// The loading animation starts only when the window gains focus while the loading view
			// is still visible. Once the auto-start has hidden it, later focus changes do not
			// restart it.
			if ((hasFocus)&& (loadingI.getVisibility() == View.VISIBLE) ) {     
				loadingFrameAnimation.start(); 
		   }        
		   super.onWindowFocusChanged(hasFocus);
	 } 

	 
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			// a screen that closes or turns within the wait starts no offer wall or video
			if (autoStart != null) {
				autoStart.cancel(true);
			}
			// Disposing the billing helper and nulling the field makes the inventory and setup
			// callbacks skip their work if they arrive late.
			if (mHelper != null) {
				mHelper.dispose();
				mHelper = null;
			}
		}

	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			
			// A result for request code 444 closes this screen as well. Other request codes are
			// ignored.
			if(requestCode == 444)
			{
				finish();
			}
		}
	 
	 @Override
		protected void onPause() {
			// AdColony is paused before super.onPause. onResume resumes it after super.onResume.
			AdColony.pause();
			super.onPause();
		}
	 
	 /**
	  * In the background, passes the user's id to FishyUserParser.sendFishy unless the activity is
	  * finishing. It returns 1 when sent and 0 otherwise. onPostExecute ignores the result.
	  */
	 class WorkTaskSumnjiv extends AsyncTask<Integer, Integer, Integer>{

			
	    
		@Override
		protected void onPostExecute(Integer result) {
			
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			
			int returnValue = 0;
			
			if(!isFinishing())
			{
			   FishyUserParser fparser = new FishyUserParser(EarnMenuActivity.this);
			   fparser.sendFishy(user.getId());
			   returnValue = 1;
			}
			
			
			return returnValue;
		}

	}
	
	
	/**
	 * Background sync whose final step decides whether the balance text changes. Any exception in
	 * the steps turns the result into -1.
	 */
	private class Worker extends AsyncTask<String, Integer, Integer>
	{  
	  int returnValue = -1;
		
		@Override
		protected Integer doInBackground(String... arg0) {
			try
			{
				// The SponsorPay step runs only while userHelper reports its status as false.
				if(!userHelper.getSPStatus())
				{
					SponsorPayParser sp = new SponsorPayParser(EarnMenuActivity.this);
					sp.sP();
				}
				
				// The country code is fetched again only when the stored value equals "wr",
				// ignoring case.
				if(userHelper.getFromPreff("countryCode").equalsIgnoreCase("wr")){
					GetCountryParser parserC = new GetCountryParser(EarnMenuActivity.this);
					parserC.setCountryCode();
				}
			
				// Each of these calls overwrites returnValue, so only getUserStatsFinances decides
				// what onPostExecute receives. CompleteOffersParser runs between them, before the
				// stats are read.
				returnValue = parser.aTBCB();
				returnValue = parser.aTDAB();
				returnValue = parser.aTSAB();
				
				CompleteOffersParser parserCO = new CompleteOffersParser(EarnMenuActivity.this);
				parserCO.completeOffer();
			
				returnValue = parser.getUserStatsFinances();
		    }
			catch(Exception ex)
			{
				returnValue = -1;
			}
			
			return returnValue;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Only a result of exactly 1 updates the text, formatted to two decimals. For example,
			// a balance of 1234.5 is shown as "1234.50", using the default locale's separator. A
			// result of -1 or any other value leaves the previous balance shown.
			if(result == 1)
			{
				balanceT.setText(String.format("%1$.2f", parser.getBalance()));
			}
			
			
		}
	}
}
