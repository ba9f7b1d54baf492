/*
 * Runs the launch screen: onCreate connects Tapjoy, loads the stored user, reads notification and
 * Facebook request data, starts billing setup and a retry of stored tickets, then startLoading
 * moves a progress bar on a timer. When the bar reaches a random limit, Worker fetches server and
 * start data in the background. Its result shows a no-internet dialog, opens the maintenance or
 * update screen for a result, or fades the screen out, and the fade's end listener picks the next
 * activity from the login state and notificationId. Side tasks credit coins from consumed
 * purchases, Tapjoy points and SponsorPay deltas through userHelper. The timer thread, the
 * AsyncTasks and the listeners all share user, userHelper, parser and progress, so onCreate sets
 * them before startLoading runs.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Inventory;
import com.billing.util.Purchase;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.FishyUserHelper;
import com.helper.Fonts;
import com.helper.GCMHelper;
import com.helper.UserHelper;
import com.models.User;
import com.raltefen.ChangeLanguageParser;
import com.raltefen.CompleteOffersParser;
import com.raltefen.FishyUserParser;
import com.raltefen.OffersParser;
import com.raltefen.SponsorPayParser;
import com.raltefen.StartInfoParser;
import com.raltefen.TicketParser;
import com.raltefen.UserParser;
import com.raltefen.UserStatsFinancesParser;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccesfulResponse;
import com.sponsorpay.publisher.currency.SPVirtualCurrencyConnector;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends CMSFragmentActivity implements NoInternetDialog.OnNoInternetDialogCloseListener, GCMHelper.OnGCMLoadFinishListener {

	UserHelper userHelper;
	User user;
	EasyTracker easyTracker;
	Animation fadeOut, fadeOutSp;
	Fonts fonts;
	StartInfoParser parser;
	ProgressBar progress;
	RelativeLayout mainContainerR, splashLogoR;
	boolean animationStart = false;
	Random randomN;
	/**
	 * maxProgress is where the timer stops and Worker starts, and offset is the step Worker adds
	 * in halves. The four timeout fields are windows of elapsed milliseconds in which the bar
	 * stands still. All are drawn at random in onCreate.
	 */
	int maxProgress, offset, timeElapsed, firstTimeOutStart, firstTimeOutEnd, secondTimeOutStart, secondTimeOutEnd;
	TextView loadingT;
	OffersParser offersParser;
	GCMHelper gcmHelper;
	/**
	 * -1 means the activity was not opened from a notification; the fade listener maps other
	 * values to a target screen.
	 */
	int notificationId = -1;
	UserParser userParser;
	UIAplication appState;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		appState = (UIAplication)getApplication();
		// Without the application object the activity finishes at once, and none of the fields
		// below are set.
		if (appState == null) {
			finish();
        } else {
			
			// Tapjoy
	        Hashtable<String, String> flags = new Hashtable<String, String>();
	        flags.put("enable_logging", "false");		        
	        // The connect callbacks forward to onConnectSuccess and onConnectFail; only success
	        // goes on to spend and credit points.
	        TapjoyConnect.requestTapjoyConnect(getApplicationContext(), appState.tapjoyAppID, appState.tapjoySecretKey, flags, new TapjoyConnectNotifier() 
	        {
		         @Override
		         public void connectSuccess() {
		        	onConnectSuccess();
		         }

		         @Override
		         public void connectFail() {
		        	onConnectFail();
		         } 
		    });   
			easyTracker = EasyTracker.getInstance(SplashActivity.this);

	        userHelper = new UserHelper(this);
	        // The user loaded here decides whether stored tickets are retried below. It is loaded
	        // again just before startLoading.
	        user = userHelper.loadUser();
			userHelper.loadInGameNotifications();
			Bundle dataPom = getIntent().getExtras();
			if (dataPom != null) {
				if (dataPom.containsKey("getjar.intent.type")) {
					//From Getjar
				}
				if (dataPom.containsKey("notificationId")) {
					// If the key is present but holds no int, the default -1 keeps the plain
					// launch route.
					notificationId = dataPom.getInt("notificationId", -1);
				}
			}

			// From Facebook - Request id
			Uri intentUri = getIntent().getData();
	        if (intentUri != null) {
		        String requestIdParam = intentUri.getQueryParameter("request_ids");
		        if (requestIdParam != null) {
		            // Only the first id of a comma-separated list is kept; for "111,222" the
		            // referral id saved is "111".
		            String[] requestIdArray = requestIdParam.split(",");
		            requestId = requestIdArray[0];
		            userHelper.setReferalRequestId(requestId); 
		            Log.i("FBRequest", "Request id: " + requestId);
		        }
	        }
			offersParser = new OffersParser(this);
			gcmHelper = new GCMHelper(this);
			randomN = new Random();
			// Ranges: maxProgress is 50..74 and offset is 5..9. The first pause starts at 400..599
			// ms and ends at 900..1199 ms; the second starts at 1800..1999 ms and ends at
			// 2700..3099 ms.
			maxProgress = randomN.nextInt(25) + 50;
			offset = randomN.nextInt(5) + 5;
			firstTimeOutStart = randomN.nextInt(200) + 400;
			firstTimeOutEnd = randomN.nextInt(300) + 900;
			secondTimeOutStart = randomN.nextInt(200) + 1800;
			secondTimeOutEnd = randomN.nextInt(400) + 2700;
			userHelper.setDateTimeOfInstall();
			// Billing: coin purchases still owned are consumed, which credits them
			mHelper = new IabHelper(this, BuyCoinsActivity.publicKey(this));
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess() && mHelper != null) {
						// The inventory query covers only COIN_SKUS, and its result goes to
						// mGotInventoryListener, which consumes any coin purchase still owned.
						mHelper.queryInventoryAsync(mGotInventoryListener, Arrays.asList(COIN_SKUS));
					}
				}
			});
			if (user.getId() > 0) {
				// Passing exactly three values makes params.length 3 in WorkerRemove, which is the
				// only case in which it retries tickets; logged-out users (id 0 or less) skip the
				// retry.
				new WorkerRemove().execute(userHelper.getFromPreff("ttid"), userHelper.getFromPreff("tgid"), userHelper.getFromPreff("tuov"));
			}
			parser = new StartInfoParser(this);
			fonts = new Fonts(this);
			fadeOut = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_out_splash);
			fadeOutSp = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_out_splash);
			// Fill-after keeps the container faded after the animation, so it does not flash back
			// before the next activity appears.
			fadeOut.setFillAfter(true);	
			fadeOutSp.setFillAfter(true);	
			fadeOut.setAnimationListener(new Animation.AnimationListener()
				{
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Runs once Worker has succeeded and the fade has finished, so parser already
					// holds the start info read in the background.
					Intent intent = null;
					if (user.getId() > 0) {
						// A positive balance from the start info also opens FacebookHelperActivity
						// with typeOfRequest 3, but only for users with a Facebook id. It is
						// started in addition to the main target below.
						if (parser.getBalance() > 0) // share facebook coins
						{
							if (user.getFacebookId() != null && user.getFacebookId().length() > 0) {
								Intent intent1 = new Intent(SplashActivity.this, FacebookHelperActivity.class);
								intent1.putExtra("score", String.valueOf(parser.getBalance()));
								intent1.putExtra("typeOfRequest", 3);
								startActivity(intent1);
							}
						}
						// Routing for logged-in users: notificationId 0, 200 or 201 goes home with
						// different analytics labels, 1 to 12 opens offers, and 100 opens betslip
						// history. Anything else, including the default -1, goes home. Logged-out
						// users always go to LoginActivity.
						if (notificationId == 0 ||  notificationId == 200 ||  notificationId == 201) {
							intent = new Intent(SplashActivity.this, HomeActivity.class);
							if (notificationId == 0) {
								easyTracker.send(MapBuilder.createEvent("ui_action","click_notification", "complete_offer_notification", null).build());
							} else {
								easyTracker.send(MapBuilder.createEvent("ui_action","click_notification", "custom_notification", null).build());
							}
						} else if (notificationId > 0 && notificationId < 13) {
							intent = new Intent(SplashActivity.this, OffersActivity.class);
							easyTracker.send(MapBuilder.createEvent("ui_action","click_notification", "new_offer_notification", null).build());
						} else if (notificationId == 100) {
							intent = new Intent(SplashActivity.this, BetslipHistoryActivity.class);
							easyTracker.send(MapBuilder.createEvent("ui_action","click_notification", "betslip_finished_notification", null).build());
						} else {
							intent = new Intent(SplashActivity.this, HomeActivity.class);
						}
					} else {
						intent = new Intent(SplashActivity.this, LoginActivity.class);
					}
					intent.putExtra("start", 1);
					if (parser != null) {
						// The stored "numberTickets" text is parsed as an int, and an empty value
						// sends 0.
						if (userHelper.getFromPreff("numberTickets").length() > 0) {
							intent.putExtra("numberTickets", Integer.valueOf(userHelper.getFromPreff("numberTickets")));
						} else {
							intent.putExtra("numberTickets", 0);
						}
					}
					System.gc();
					startActivity(intent);				
					overridePendingTransition(R.anim.hold, R.anim.hold);
					// Finishing here takes the splash off the back stack, so Back from the next
					// screen does not return to it.
					finish();
				}
			});

			loadingT = (TextView) findViewById(R.id.loadingT);
			// The label comes from the key "loading" in UIAplication.tags.meMap, and the font from
			// the Fonts helper.
			loadingT.setText(UIAplication.tags.meMap.get("loading"));
			loadingT.setTypeface(fonts.fontBold);
			loadingT.setTextColor(Color.parseColor("#92c6ff"));
			splashLogoR = (RelativeLayout) findViewById(R.id.splashLogoR);
			progress = (ProgressBar) findViewById(R.id.progress);
			mainContainerR = (RelativeLayout) findViewById(R.id.mainContainerR);
			user = userHelper.loadUser();
			startLoading();
		}
	}


	/**
	 * Each tick, 10 ms after scheduling and then every 30 ms, adds 30 to timeElapsed. The bar
	 * gains 1 per tick outside the two pause windows. For example, with a first window of 500 to
	 * 1000 ms, ticks in that span leave the bar unchanged. timeElapsed is never reset, so a second
	 * call after maintenance finds the windows already passed.
	 */
	void startLoading() {
		mainContainerR.setBackgroundColor(Color.TRANSPARENT);
		progress.setProgress(0);
		splashLogoR.setVisibility(View.VISIBLE);
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask()
				{
			@Override
			public void run() {
				int pom;
				timeElapsed += 30;
				if ((timeElapsed >= firstTimeOutStart && timeElapsed <= firstTimeOutEnd) || (timeElapsed >= secondTimeOutStart && timeElapsed <= secondTimeOutEnd)) {

				} else {
					pom = progress.getProgress() + 1;
					// On reaching maxProgress the timer is cancelled and Worker is started through
					// runOnUiThread, because an AsyncTask must be executed from the main thread.
					// The bar is still set to pom on that last tick.
					if (pom >= maxProgress) {
						timer.cancel();
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() {
								new Worker().execute();
							}
						});
					}
					progress.setProgress(pom);
				}
			}
		};
		timer.schedule(timerTask, 10, 30);
	}

	@Override
	protected void onResume() {    	  
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(true);
		TapjoyConnect.getTapjoyConnectInstance().appResume();
		if (user.getId() > 0) {
			// Logged-in users are registered with SponsorPay under their id as a string, and
			// logged-out users with null. Toasts for currency updates are turned off just after.
			SponsorPay.start("YOUR_SPONSORPAY_APP_ID", String.valueOf(user.getId()), "YOUR_SPONSORPAY_SECURITY_TOKEN", this);
		} else {
			SponsorPay.start("YOUR_SPONSORPAY_APP_ID", null, "YOUR_SPONSORPAY_SECURITY_TOKEN", this);
		}
		SPVirtualCurrencyConnector.shouldShowToastNotification(Boolean.FALSE);
		super.onResume();
	}
	private String requestId;

	@Override
	public void onNoInternetButtonClose() {
		// Retrying from the dialog reruns Worker directly with the bar where it is, without
		// starting the timer again.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run() {
				new Worker().execute();
			}
		});
	}

	@Override
	public void onGCMLoadFinish() {
		// The registration id is marked unsaved first, so it counts as pending until GCMWorker has
		// sent it; only logged-in users send it.
		userHelper.setIsUserGCMRegIdSaved(false);
		if (user.getId() > 0) {
			new GCMWorker().execute();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(SplashActivity.this).activityStop(this);
	}

	/**
	 * The same SKU list drives the inventory query, the consume loop and the crediting branches
	 * below.
	 */
	static final String[] COIN_SKUS = { "coin2k", "coin7k", "coin16k", "coin40k", "coin110k" };
	IabHelper mHelper;

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// mHelper is null after onDestroy, which makes late billing callbacks return without
			// consuming anything.
			if (mHelper == null || result.isFailure()) {
				return;
			}
			for (String sku : COIN_SKUS) {
				if (inventory.getPurchase(sku) != null) {
					mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				// Coins are credited only when the SKU and the developer payload both match. The
				// payload must equal, ignoring case, the package name, then the SKU, then the user
				// id. For user 42 and coin7k that is the package name followed by "coin7k42", and
				// 7000 is passed to aTUSAOBC. A purchase whose payload differs is consumed without
				// credit.
				if (purchase.getSku().equalsIgnoreCase("coin2k") && purchase.getDeveloperPayload().equalsIgnoreCase(getPackageName() + "coin2k" + String.valueOf(user.getId()))) {
					easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins2000", null, null).build());
					userHelper.aTUSAOBC(2000);
				} else if (purchase.getSku().equalsIgnoreCase("coin7k") && purchase.getDeveloperPayload().equalsIgnoreCase(getPackageName() + "coin7k" + String.valueOf(user.getId()))) {
					easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins7000", null, null).build());
					userHelper.aTUSAOBC(7000);
				} else if (purchase.getSku().equalsIgnoreCase("coin16k") && purchase.getDeveloperPayload().equalsIgnoreCase(getPackageName() + "coin16k" + String.valueOf(user.getId()))) {
					easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins16000", null, null).build());
					userHelper.aTUSAOBC(16000);
				} else if (purchase.getSku().equalsIgnoreCase("coin40k") && purchase.getDeveloperPayload().equalsIgnoreCase(getPackageName() + "coin40k" + String.valueOf(user.getId()))) {
					easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins40000", null, null).build());
					userHelper.aTUSAOBC(40000);
				} else if (purchase.getSku().equalsIgnoreCase("coin110k") && purchase.getDeveloperPayload().equalsIgnoreCase(getPackageName() + "coin110k" + String.valueOf(user.getId()))) {
					easyTracker.send(MapBuilder.createEvent("buyCoins", "Coins110000", null, null).build());
					userHelper.aTUSAOBC(110000);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			// Disposing and then nulling the helper lets the listeners above see that billing is
			// gone.
			mHelper.dispose();
			mHelper = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2000 is the maintenance screen: tryAgain false closes the app, and true restarts
		// the bar from 0. Without RESULT_OK or the extra, nothing happens and the splash stays as
		// it is.
		if (requestCode == 2000) {
			if(resultCode == RESULT_OK) {
				if (data.hasExtra("tryAgain")) {
					if (!data.getBooleanExtra("tryAgain", false)) {
						finish();
					} else {
							progress.setProgress(0);
							startLoading();
					}
				}
			}
		}
		else if (requestCode == 3000) {
			if(resultCode == RESULT_OK) {
				// Code 3000 is the update screen: update true opens this package's store page and
				// then finishes, and false only finishes.
				if (data.hasExtra("update")) {
					if (!data.getBooleanExtra("update", false)) {
						finish();
					} else {					
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + getPackageName()));
						startActivity(intent);  
						finish();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNoInternetBackClose() {
		finish();
	}
	
	  //Tapjoy:  Called when TapJoy connects successfully
	public void onConnectSuccess() {
		// The whole current point total is spent at once. On the spend response, pointTotal, not
		// pointsLeft, is credited through addTUSAOfDA, and WorkerSubmitTapJoy then sends the
		// finance data. A total of 0 or less spends nothing.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier()
		{
			@Override
			public void getUpdatePointsFailed(String error) {}

			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				if (pointTotal > 0) {
					TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, new TapjoySpendPointsNotifier()
					{
						@Override
						public void getSpendPointsResponseFailed(String error) {}

						// pointsLeft is what remains at Tapjoy; the points spent, pointTotal, are credited
						@Override
						public void getSpendPointsResponse(String currencyName, int pointsLeft) {
							easyTracker.send(MapBuilder.createEvent("conversions","tap_joy", String.valueOf(user.getId()), null).build());
							userHelper.addTUSAOfDA(pointTotal);
							new WorkerSubmitTapJoy().execute();
						}
					});
				}
			}
		});
	}	

	//Tapjoy:  Called when TapJoy fails to connect
	public void onConnectFail() {}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume, pausing Tapjoy's display ad refresh and session while the splash is
		// hidden.
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
		TapjoyConnect.getTapjoyConnectInstance().appPause();
	}
	
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
        	DisplayMetrics metrics = new DisplayMetrics();
        	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		float displayWidth = metrics.widthPixels;
    		// Sizes are scaled from a 720-pixel-wide reference. On a 1080-pixel-wide display the
    		// factor is 1.5, so the logo box is 1080 by 670 pixels.
    		float factor = displayWidth / 720;
    			double screenInches = Math.sqrt(metrics.widthPixels * metrics.widthPixels
                        + metrics.heightPixels * metrics.heightPixels) / metrics.densityDpi;
    			float density =  metrics.density;
    			// The screen diagonal in inches is the pixel diagonal divided by densityDpi. Over
    			// 9 inches the density doubles, and over 6 inches it grows by half.
    			if (screenInches > 9) {
	    			density = density * 2;
    			} else if (screenInches > 6) {
    				density = (float) (density * 1.5); 
    			}
        	RelativeLayout logoR = (RelativeLayout) findViewById(R.id.splashLogoR);
        	RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams((int)displayWidth, (int)(factor * 447));
        	params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        	params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        	// The 256-unit top margin is scaled by the adjusted density and rounded by adding 0.5.
        	// With density 2 on a 7-inch screen, density becomes 3 and the margin is 768 pixels.
        	params.setMargins(0, (int)((256 * density) + 0.5f), 0, 0);
        	logoR.setLayoutParams(params); 
        }
        super.onWindowFocusChanged(hasFocus);
    }




	/**
	 * Returns 1 on success and stops at the first call that returns anything else. Any exception
	 * gives -1. onPostExecute treats -1 as no connection, -2 as maintenance and -3 as an update,
	 * and any other value fades out to the next screen.
	 */
	class Worker extends AsyncTask<String, Integer, Integer> {
		int returnValue = -1;
		@Override
		protected Integer doInBackground(String... params) {
			try {
				// offset / 2 is integer division; with offset 7 each step adds 3.
				progress.setProgress(progress.getProgress() + offset / 2);
				if (user.getId() > 0) {
					userParser = new UserParser(SplashActivity.this);					
					returnValue = userParser.getServer();
					if (returnValue != 1) {
						return returnValue;
					}
					progress.setProgress(progress.getProgress() + offset / 2);
					returnValue = parser.getStartInfo(false);
					if (returnValue != 1) {
						return returnValue;
					}
					if (parser.getBalance() > 0) {
						// facebook share? 
					}
					progress.setProgress(progress.getProgress() + offset / 2);
					// submit purchase data
					UserStatsFinancesParser parserF = new UserStatsFinancesParser(SplashActivity.this);
					parserF.aTDAB();
					parserF.aTSAB();
					parserF.aTBCB();
					
					// complete offers
					CompleteOffersParser parserCO = new CompleteOffersParser(SplashActivity.this);
					parserCO.completeOffer();
					
					// change language
					ChangeLanguageParser parserL = new ChangeLanguageParser(SplashActivity.this);
					// The language call's result replaces returnValue and is checked below, so a
					// failure there skips the last progress step and is passed back as the result.
					returnValue = parserL.setUserLanguage();
					
					offersParser.getActiveOffers();
				} else {
					// Logged-out users only fetch start info, with true, and skip the server,
					// finance, offer and language calls.
					returnValue = parser.getStartInfo(true);
				}
				if (returnValue != 1) {
					return returnValue;
				}
				progress.setProgress(progress.getProgress() + offset / 2);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return returnValue;
		}
		@Override 
		protected void onPostExecute(Integer result) {
			if (result == -1) {
				// The bar goes back by the half step plus the full offset; with offset 7 that is 3
				// + 7 = 10.
				progress.setProgress(progress.getProgress() - (offset / 2) - offset);
				if (!isFinishing()) {
					easyTracker.send(MapBuilder.createEvent("ui_action","splash_no_internet", String.valueOf(user.getId()), null).build());
					NoInternetDialog dialog = new NoInternetDialog(SplashActivity.this, UIAplication.tags.meMap.get("conErrorBtn2"));
					dialog.show();
				}
			} else {
				progress.setProgress(100);
				SPCurrencyServerListener requestListener = new SPCurrencyServerListener() {
		            @Override
		            public void onSPCurrencyServerError(SPCurrencyServerErrorResponse error) {}

		            @Override
		            public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccesfulResponse transactionData) {
		            	// Only positive deltas for logged-in users are credited, and only when the
		            	// latest transaction id differs from the stored "sponsorPayTID". Saving
		            	// the id first means a repeated delta for the same transaction is skipped.
		            	if (transactionData.getDeltaOfCoins() > 0 && user.getId() > 0) {
		            		if (!userHelper.getFromPreff("sponsorPayTID").equalsIgnoreCase(transactionData.getLatestTransactionId())) {
		            			userHelper.saveToPreff("sponsorPayTID", transactionData.getLatestTransactionId());
		            			userHelper.setSPSave(false);
		            			new WorkTaskSP().execute();
								userHelper.addTUSAOfDA((int) transactionData.getDeltaOfCoins());
								easyTracker.send(MapBuilder.createEvent("conversions","sponsor_pay", String.valueOf(user.getId()), null).build());
		            		}
		            	}
		            }
		        };
		        // The SponsorPay request is made on every non-failure result, including
		        // maintenance and update, before the branch below.
		        SponsorPayPublisher.requestNewCoins(getApplicationContext(), requestListener);
				if (result == -2) {
					Intent intent = new Intent(SplashActivity.this, MaintenanceActivity.class);
					startActivityForResult(intent, 2000);
				} else if (result == -3) {
					Intent intent = new Intent(SplashActivity.this, UpdateActivity.class);
					startActivityForResult(intent, 3000);
				} else {
					mainContainerR.startAnimation(fadeOut);
				}
			}
		}
	}	






	//WorkTask  //



	class WorkTaskSP extends AsyncTask<String, Integer, Integer> {

		/**
		 * Stays -1 when the activity is finishing or sP throws, and otherwise holds what sP
		 * returns.
		 */
		int returnValue = -1;

		protected Integer doInBackground(String... args) {
			if (!isFinishing()) {
				SponsorPayParser sp = new SponsorPayParser(SplashActivity.this);
				try { 
					returnValue = sp.sP();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return returnValue;
		}
		@Override 
		protected void onPostExecute(Integer result) {}
	}
	
	class WorkTaskPackages extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			FishyUserParser fParser = new FishyUserParser(SplashActivity.this);
			FishyUserHelper fHelper = new FishyUserHelper(SplashActivity.this);
			// Sends the user id together with the list from fHelper.allPN() through packageNames,
			// and always returns 0.
			fParser.packageNames(user.getId(), fHelper.allPN());
			return 0;
		}
		@Override 
		protected void onPostExecute(Integer result) {}
	}

	/* *
	 * Retry throwGame for the stored tickets
	 * */
	private class WorkerRemove extends AsyncTask<String, Integer, Integer> {
		/**
		 * Holds the result of the last throwGame call, or -1 when no ticket was tried.
		 */
		int returnValue = -1;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				String pomTid = userHelper.getFromPreff("ttid");
				// The three prefs hold parallel ';'-joined lists, and "0" in any of them means
				// nothing is stored, so the task returns 1 at once.
				if (pomTid.equalsIgnoreCase("0")) {
					return 1;
				}
				String pomGid = userHelper.getFromPreff("tgid");
				if (pomGid.equalsIgnoreCase("0")) {
					return 1;
				}
				String pomUov = userHelper.getFromPreff("tuov");
				if (pomUov.equalsIgnoreCase("0")) {
					return 1;
				}
				if (params.length == 3) {					
					// if more tickets are stored, split them
					String delimiter = ";";
					String[] tempTID = pomTid.split(delimiter);
					String[] tempGID = pomGid.split(delimiter);
					String[] tempUOV = pomUov.split(delimiter);	
					pomTid = "";
					pomGid = "";
					pomUov = "";
					// Each ticket is retried, and failed ones are joined again with ';', with no
					// delimiter before the first. For stored ids "a;b;c" where only b fails, "b"
					// is saved back. When every ticket succeeds, all three prefs are reset to "0".
					for (int i=0; i<tempTID.length; i++) { 
						TicketParser ticketParsaer = new TicketParser(SplashActivity.this);
						returnValue = ticketParsaer.throwGame(tempTID[i], tempGID[i], tempUOV[i]);
						if (returnValue != 1) {
							// throwGame failed 
							if (pomTid.length() == 0) {
								// don't add delimiter at first place
							} else {
								pomTid += ";";
								pomGid += ";";
								pomUov += ";";
							}
							pomTid += tempTID[i];
							pomGid += tempGID[i];
							pomUov += tempUOV[i];
						} else {
							// successfully submited ThrowGame ticket
						}
					}
					if (pomTid.length() == 0) {
						// throwgame for all tickets successed
						userHelper.saveToPreff("ttid", "0");
						userHelper.saveToPreff("tgid", "0");
						userHelper.saveToPreff("tuov", "0");
					} else {
						// ticket failed
						userHelper.saveToPreff("ttid", pomTid);
						userHelper.saveToPreff("tgid", pomGid);
						userHelper.saveToPreff("tuov", pomUov);
					}
				}
			} catch (Exception e) {}

			return returnValue;
		}

		@Override 
		protected void onPostExecute(Integer result) {}
	}

	private class WorkerSubmitP extends AsyncTask<String, Integer, Integer> {
		int returnValue = -1;

		@Override
		protected Integer doInBackground(String... params) {
			try {	
				// The user is reloaded before submitting. Submission happens only when exactly
				// nine values are passed; otherwise the result stays -1.
				user = userHelper.loadUser();
				UserStatsFinancesParser parserF = new UserStatsFinancesParser(SplashActivity.this);
				if (params.length == 9) {
					returnValue = parserF.submitP(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]);
				}
			} catch (Exception e) {
				returnValue = -1;
			}
			return returnValue;
		}

		@Override 
		protected void onPostExecute(Integer result) {}
	}


	// After user registers device to GCM for Push, set gcm reg if user is logged
	private class GCMWorker extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			userParser = new UserParser(SplashActivity.this);
			try {
				// Sends the id from gcmHelper.getRegid() through sendPlatform; failures are
				// swallowed and the task still returns 1.
				userParser.sendPlatform(gcmHelper.getRegid());
			} catch (Exception e) {}
			return 1;
		}

		@Override 
		protected void onPostExecute(Integer result) {}
	}

	class WorkerSubmitTapJoy extends AsyncTask<String, Integer, Integer> {

		protected Integer doInBackground(String... params) {
			try {
				// submit purchase data
				UserStatsFinancesParser parserF = new UserStatsFinancesParser(SplashActivity.this);
				// The same three finance calls as in Worker's logged-in path, run after Tapjoy
				// points are credited. The task gives 1 when all return normally and -1 on an
				// exception.
				parserF.aTDAB();
				parserF.aTSAB();
				parserF.aTBCB();
				return 1;
			} catch (Exception e) { }
			return -1;
		}
		@Override 
		protected void onPostExecute(Integer result) {}
	}

}
