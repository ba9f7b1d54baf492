/*
 * Shows a list of coin packs priced from the billing inventory, runs the in-app purchase flow when
 * a pack is tapped, and credits coins only after the purchase is consumed with a matching
 * developer payload. onCreate builds the billing key and starts IabHelper setup. A successful
 * setup records the billing status and queries the five SKUs, whose prices are stored through
 * UserHelper. onResume rebuilds the list from those stored prices, so packs appear only when
 * billing worked, the country check passes and the user isn't flagged. A finished purchase is
 * submitted to the server and consumed; consumption credits the balance, and background tasks that
 * share the user and parser fields refresh it.
 */
package com.Syrarex.Football;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Inventory;
import com.billing.util.Purchase;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.EarnAndReferalItem;
import com.helper.EarnAndRefferalAdapter;
import com.helper.FishyUserHelper;
import com.helper.Fonts;
import com.helper.OnAppExitHelper;
import com.helper.UserHelper;
import com.jirbo.adcolony.AdColony;
import com.models.User;
import com.raltefen.CompleteOffersParser;
import com.raltefen.CountryInAppParser;
import com.raltefen.FishyUserParser;
import com.raltefen.SponsorPayParser;
import com.raltefen.UserStatsFinancesParser;

import java.util.ArrayList;

/**
 * Also receives the exit dialog's button callbacks that onBackPressed can trigger.
 */
public class BuyCoinsActivity extends FragmentActivity implements
	OnAppExitDialog.OnAppExitDialogCloseListener {

    UIAplication appState;
    UserHelper userHelper;
    User user;
    CountryInAppParser countryInAppParser;
    ListView listView;
    EarnAndRefferalAdapter adapter;
    UserStatsFinancesParser parser;

    private TextView balanceT;
    ImageView earnI;
    ImageView loadingI;
    AnimationDrawable loadingFrameAnimation;

    float scale;
    /**
     * Third piece of the billing key; onCreate and publicKey append it after the two string
     * resources and before nameD.
     */
    static final String nameC = "/DPPcwikqr0tNFGEm31/wN/qRXFr9sNZ44dA2Pmwwd/bkagkVd9satqWC5837AXAWCVGUGb7ALb6jFA+DDTSm60F7cXbTaZb7";
    ArrayList<EarnAndReferalItem> data = new ArrayList<>();
    /**
     * Taken from the "start" intent extra when present, otherwise stays 0.
     */
    int start = 0;
    /**
     * Cleared on the first focus gain so the entry animation runs once per activity instance.
     */
    boolean showStartAnimation = true;
    static final String nameD = "WZMTWp/MQQLpIimJ9sXKlbt47w81jrDZtFU/TgfVQ4/qkB8GR9scvwSdivwGcUCm36mjCRGwk6YR9jskMWVbsEFk7D7mzgQIDAQAB";
    /**
     * Built up in four steps inside onCreate and must be complete before IabHelper is constructed,
     * since the helper receives the value at that moment.
     */
    String base64EncodedPublicKey = "";

    /** The billing key as onCreate puts it together, for the other screens that bill. */
    static String publicKey(Context context) {
	return context.getString(R.string.accept) + context.getString(R.string.cmsGetCrossPromotions) + nameC + nameD;
    }


    // Analytics Tracker
    EasyTracker easyTracker;

    Fonts fonts;


    // Billing plugin
    IabHelper mHelper;

    boolean billing = false;

    /**
     * Product ids sent to the billing service; the same strings are used for the inventory query,
     * the purchase, the payload, the consume check and the stored price keys.
     */
    final String Coins2000 = "coin2k";
    final String Coins7000 = "coin7k";
    final String Coins16000 = "coin16k";
    final String Coins40000 = "coin40k";
    final String Coins110000 = "coin110k";

    /**
     * Passed to launchPurchaseFlow so that handleActivityResult in onActivityResult can recognise
     * the purchase result.
     */
    static final int RC_REQUEST = 11111; // activity request id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_earn);
	setVolumeControlStream(AudioManager.STREAM_MUSIC);

	appState = ((UIAplication) this.getApplication());
	userHelper = new UserHelper(this);
	user = userHelper.loadUser();

	// The key pieces are appended between unrelated setup steps; only the final concatenation at
	// the point the helper is created matters.
	base64EncodedPublicKey = getString(R.string.accept);
	easyTracker = EasyTracker.getInstance(this);

	loadingI = (ImageView) findViewById(R.id.loadingImage);
	loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();

	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
	    if (bundle.containsKey("start"))
		start = bundle.getInt("start");
	}

	balanceT = (TextView) findViewById(R.id.textViewBalance);

	userHelper.loadInGameNotifications();

	base64EncodedPublicKey = base64EncodedPublicKey
	    + getString(R.string.cmsGetCrossPromotions);

	parser = new UserStatsFinancesParser(this);

	fonts = new Fonts(this);

	base64EncodedPublicKey = base64EncodedPublicKey + nameC;

	DisplayMetrics metrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	double x, y;
	x = metrics.widthPixels;
	y = metrics.heightPixels;

	int density = metrics.densityDpi;
	// Diagonal in pixels divided by dpi; for example 1080x1920 at 480 dpi gives
	// sqrt(1166400+3686400) ≈ 2203 px, about 4.6 inches, so the scale is not doubled.
	double screenInches = Math.sqrt(x * x + y * y) / density;

	// larger screens (tablets) get a doubled scale
	scale = getResources().getDisplayMetrics().density;
	if (screenInches > 6)
	    scale *= 2;

	base64EncodedPublicKey = base64EncodedPublicKey + nameD;

	earnI = (ImageView) findViewById(R.id.earn_cards);
	earnI.setImageResource(R.drawable.earn_ram);

	// Created only here, after nameD has been appended, so the helper always gets the full key.
	mHelper = new IabHelper(this, base64EncodedPublicKey);

	mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

	    // A failed setup stores false, so onResume adds no packs; the null check covers onDestroy
	    // having disposed the helper before setup answered.
	    public void onIabSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
		    userHelper.setBillingStatus(false);
		} else {
		    if (mHelper == null)
			return;
		    userHelper.setBillingStatus(true);
		    // The list order does not matter; the query fetches details for every id, and the
		    // listener looks each one up by name.
		    ArrayList<String> skuS = new ArrayList<String>();
		    skuS.add(Coins110000);
		    skuS.add(Coins16000);
		    skuS.add(Coins2000);
		    skuS.add(Coins40000);
		    skuS.add(Coins7000);
		    mHelper.queryInventoryAsync(mGotInventoryListener, skuS);
		}
	    }
	});

    }

    /**
     * onResume runs before the window gains focus, so listView is already assigned when
     * showEarnList uses it; the tutorial pointer is re-placed on every focus gain.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	if (hasFocus && showStartAnimation) {
	    showStartAnimation = false;
	    showEarnList();

	}
	if (hasFocus)
	    betSlipTutorial();

    }

    /**
     * Each row fades in and slides down from one row height above, with rows staggered by 0.25 of
     * the 100 ms duration (25 ms apart).
     */
    void showEarnList() {
	listView.setSoundEffectsEnabled(false);
	AnimationSet set = new AnimationSet(true);

	Animation alpha = new AlphaAnimation(0.0f, 1.0f);
	alpha.setDuration(100);
	set.addAnimation(alpha);
	Animation animation = new TranslateAnimation(
	    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	    0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
	    Animation.RELATIVE_TO_SELF, 0.0f);
	animation.setDuration(100);
	set.addAnimation(animation);
	listView.setVisibility(View.VISIBLE);
	LayoutAnimationController controller = new LayoutAnimationController(
	    set, 0.25f);
	listView.setLayoutAnimation(controller);
	listView.setLayoutAnimationListener(new Animation.AnimationListener() {

	    @Override
	    public void onAnimationStart(Animation animation) {
		if (userHelper.loadUserSound())
		    if (appState != null)
			appState.soundMenager.playSwooshin();

	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
		// Clearing the controller stops later relayouts, such as adapter updates, from replaying
		// the entry animation.
		listView.setLayoutAnimation(null);
	    }
	});

    }

    /**
     * Mirrors the entry animation in reverse row order, sliding rows up, and opens OffersActivity
     * with start=1 when it ends; fillAfter keeps the rows hidden until the new screen appears.
     */
    void exitScrean() {
	AnimationSet set = new AnimationSet(true);
	Animation alpha = new AlphaAnimation(1, 0.0f);
	alpha.setDuration(100);
	set.addAnimation(alpha);
	Animation animation = new TranslateAnimation(
	    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	    Animation.RELATIVE_TO_SELF, -1.0f);
	animation.setDuration(100);
	set.addAnimation(animation);
	set.setFillAfter(true);
	listView.setVisibility(View.GONE);
	listView.setVisibility(View.VISIBLE);
	LayoutAnimationController controller = new LayoutAnimationController(
	    set, 0.25f);
	controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
	// With no rows the layout animation never ends, so the switch to OffersActivity happens
	// immediately instead.
	if (listView.getChildCount() > 0) {
	    listView.setLayoutAnimation(controller);
	    listView.setLayoutAnimationListener(new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		    if (userHelper.loadUserSound())
			if (appState != null)
			    appState.soundMenager.playSwooshOut();

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		    Intent myIntent = new Intent(BuyCoinsActivity.this,
			OffersActivity.class);
		    myIntent.putExtra("start", 1);
		    startActivity(myIntent);
		    // The hold animation on both sides replaces the default window transition.
		    overridePendingTransition(R.anim.hold, R.anim.hold);
		    finish();

		}
	    });

	} else {
	    Intent myIntent = new Intent(this, OffersActivity.class);
	    myIntent.putExtra("start", 1);
	    startActivity(myIntent);
	    overridePendingTransition(R.anim.hold, R.anim.hold);
	    finish();
	}
    }

    @Override
    public void onPause() {
	super.onPause();
	// Paired with AdColony.resume in onResume.
	AdColony.pause();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
	super.onResume();
	if (appState == null) {
	    finish();
	} else {

	    // The list is rebuilt on every resume, so clearing first keeps packs from being added
	    // twice.
	    data.clear();
	    // The status comes from the setup callback, and the prices come from whatever the
	    // inventory listener last stored, so a resume before the query finishes shows earlier
	    // stored prices.
	    if (userHelper.getBillingStatus()) {
		countryInAppParser = new CountryInAppParser(this);
		try {
		    // A load failure is only printed; checkInAppCountry still runs against whatever was
		    // loaded.
		    countryInAppParser.loadInAppCountries();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		if (countryInAppParser.checkInAppCountry(userHelper
		    .getFromPreff("countryCode"))) {
		    FishyUserHelper fHelper = new FishyUserHelper(this);
		    boolean isFr = fHelper.isFu();
		    // A flagged user gets no packs; WorkTaskSumnjiv reports the user and then finishes the
		    // activity, and an analytics event records the id.
		    if (!isFr) {
			// The label template comes from the tags map with its size marker removed and "##"
			// replaced by the stored price. The drawable id is what later identifies the pack, so
			// every pack needs a distinct drawable.
			data.add(new EarnAndReferalItem(UIAplication.tags.meMap
			    .get("inAppPack1").replace("S", "")
			    .replace("##", userHelper.getSkuPrice(Coins2000)),
			    "2000", R.drawable.coins3, 0));
			data.add(new EarnAndReferalItem(UIAplication.tags.meMap
			    .get("inAppPack2").replace("M", "")
			    .replace("##", userHelper.getSkuPrice(Coins7000)),
			    "7000", R.drawable.coins4, 0));
			data.add(new EarnAndReferalItem(UIAplication.tags.meMap
			    .get("inAppPack3").replace("L", "")
			    .replace("##", userHelper.getSkuPrice(Coins16000)),
			    "16000", R.drawable.coins4paymentwall, 0));
			data.add(new EarnAndReferalItem(UIAplication.tags.meMap
			    .get("inAppPack4").replace("XL", "")
			    .replace("##", userHelper.getSkuPrice(Coins40000)),
			    "40000", R.drawable.coins_bought, 0));
			data.add(new EarnAndReferalItem(UIAplication.tags.meMap
			    .get("inAppPack5").replace("XXL", "")
			    .replace("##", userHelper.getSkuPrice(Coins110000)),
			    "110000", R.drawable.coins_field_login, 0));

		    } else {
			new WorkTaskSumnjiv().execute();
			easyTracker.send(MapBuilder.createEvent("fishy_user",
			    String.valueOf(user.getId()),
			    String.valueOf(user.getId()), null).build());
		    }
		}
	    }

	    // The adapter holds the same data list, so the click handler indexes data by the clicked
	    // position.
	    listView = (ListView) findViewById(R.id.listViewEAR);
	    adapter = new EarnAndRefferalAdapter(BuyCoinsActivity.this, data);
	    listView.setAdapter(adapter);
	    listView.setSoundEffectsEnabled(false);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		    if (userHelper.loadUserSound())
			if (appState != null)
			    appState.soundMenager.playClick();
		    // The row's drawable id is the only link from a clicked row to its SKU.
		    switch (data.get(position).getImg()) {
		    case R.drawable.coins3: {
			easyTracker.send(MapBuilder.createEvent("ui_action",
			    "click_item_earn_screan", "Coins2000", null).build());
			// mHelper is null after onDestroy, and then the tap does nothing.
			if (mHelper == null)
			    return;
			// The developer payload is package name + SKU + user id, for example the package name
			// followed by "coin2k42" for user 42. onConsumeFinished rebuilds this string to decide
			// whether to credit.
			mHelper.launchPurchaseFlow(BuyCoinsActivity.this,
			    Coins2000, RC_REQUEST,
			    mPurchaseFinishedListener, getPackageName()
				+ Coins2000 + String.valueOf(user.getId()));

		    }
			break;
		    case R.drawable.coins4: {
			easyTracker.send(MapBuilder.createEvent("ui_action",
			    "click_item_earn_screan", "Coins7000", null).build());

			if (mHelper == null)
			    return;

			mHelper.launchPurchaseFlow(BuyCoinsActivity.this,
			    Coins7000, RC_REQUEST,
			    mPurchaseFinishedListener, getPackageName()
				+ Coins7000 + String.valueOf(user.getId()));

		    }
			break;
		    case R.drawable.coins4paymentwall: {
			easyTracker.send(MapBuilder.createEvent("ui_action",
			    "click_item_earn_screan", "Coins16000", null)
			    .build());

			if (mHelper == null)
			    return;

			mHelper.launchPurchaseFlow(BuyCoinsActivity.this,
			    Coins16000, RC_REQUEST,
			    mPurchaseFinishedListener, getPackageName()
				+ Coins16000 + String.valueOf(user.getId()));

		    }
			break;
		    case R.drawable.coins_bought: {
			easyTracker.send(MapBuilder.createEvent("ui_action",
			    "click_item_earn_screan", "Coins40000", null)
			    .build());

			if (mHelper == null)
			    return;

			mHelper.launchPurchaseFlow(BuyCoinsActivity.this,
			    Coins40000, RC_REQUEST,
			    mPurchaseFinishedListener, getPackageName()
				+ Coins40000 + String.valueOf(user.getId()));

		    }
			break;
		    case R.drawable.coins_field_login: {
			easyTracker.send(MapBuilder.createEvent("ui_action",
			    "click_item_earn_screan", "Coins110000", null)
			    .build());

			if (mHelper == null)
			    return;

			mHelper.launchPurchaseFlow(BuyCoinsActivity.this,
			    Coins110000, RC_REQUEST,
			    mPurchaseFinishedListener, getPackageName()
				+ Coins110000 + String.valueOf(user.getId()));

		    }
			break;

		    }

		}
	    });

	    AdColony.resume(this);

	    // Reloaded so the balance reflects changes made while another screen was showing.
	    user = userHelper.loadUser();

	    balanceT.setText(String.valueOf(user.getBalance()));

	    AutoResizeTextView titleT = (AutoResizeTextView) findViewById(R.id.textViewTitle);

	    titleT.setText(UIAplication.tags.meMap.get("earncard.png"));
	}

    }

    @Override
    protected void onStart() {
	super.onStart();

	EasyTracker.getInstance(this).activityStart(this);
	// Leaves the screen when no user is logged in (id 0 or below).
	if (userHelper.loadUser().getId() <= 0)
	    finish();
    }

    @Override
    public void onStop() {
	super.onStop();
	EasyTracker.getInstance(this).activityStop(this);

    }

    // BEGIN BILLING

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	// Stores the price of each SKU that returned details; a SKU with no details keeps its
	// previously stored price.
	public void onQueryInventoryFinished(IabResult result,
	    Inventory inventory) {

	    // Have we been disposed of in the meantime? If so, quit.
	    if (mHelper == null)
		return;

	    // Is it a failure?
	    if (result.isFailure()) {
		return;
	    }

	    if (inventory.getSkuDetails(Coins2000) != null)
		userHelper.setSkuPrice(Coins2000,
		    inventory.getSkuDetails(Coins2000).getPrice());
	    if (inventory.getSkuDetails(Coins7000) != null)
		userHelper.setSkuPrice(Coins7000,
		    inventory.getSkuDetails(Coins7000).getPrice());
	    if (inventory.getSkuDetails(Coins16000) != null)
		userHelper.setSkuPrice(Coins16000,
		    inventory.getSkuDetails(Coins16000).getPrice());
	    if (inventory.getSkuDetails(Coins40000) != null)
		userHelper.setSkuPrice(Coins40000,
		    inventory.getSkuDetails(Coins40000).getPrice());
	    if (inventory.getSkuDetails(Coins110000) != null)
		userHelper.setSkuPrice(Coins110000,
		    inventory.getSkuDetails(Coins110000).getPrice());

	}
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

	    // A failed or cancelled purchase does nothing; nothing is submitted or credited.
	    if (!result.isFailure()) {
		String psAS = "";
		String psoD = "";
		psAS = purchase.getOrderId();
		psoD = purchase.getSku();
		long ps64 = purchase.getPurchaseTime();
		String psP64STimR = String.valueOf(ps64);
		String ps64STateR = String.valueOf(purchase.getPurchaseState());
		String psp64DP = purchase.getDeveloperPayload();
		String psTB64T = purchase.getToken();
		String psp64P = purchase.getPackageName();
		String psSB64S = purchase.getSignature();
		String pOriginalJson = purchase.getOriginalJson();

		// WorkerSubmitP submits only when it receives exactly nine values, in this order: order
		// id, SKU, time, state, payload, token, package, signature, JSON.
		new WorkerSubmitP().execute(new String[] { psAS, psoD,
		    psP64STimR, ps64STateR, psp64DP, psTB64T, psp64P, psSB64S,
		    pOriginalJson });

		// Consuming makes the SKU buyable again; coins are credited only in the consume listener,
		// not here.
		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		if (purchase.getOrderId().contains("12999763169054705758")
		    && purchase.getToken().length() >= 17) {

		} else {
		    new WorkTaskPackages().execute();
		}
	    }
	}

    };
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	// Each SKU is checked separately, and coins are added only when the payload equals the one
	// built for the current user's id. A payload made for another id consumes the purchase without
	// crediting it.
	public void onConsumeFinished(Purchase purchase, IabResult result) {

	    // credit coins only when the sku and its developer payload match
	    if (result.isSuccess()) {
		if (purchase.getSku().equalsIgnoreCase(Coins2000))
		    if (purchase.getDeveloperPayload().equalsIgnoreCase(
			getPackageName() + Coins2000 + user.getId())) {

			easyTracker.send(MapBuilder.createEvent("buyCoins",
			    "Coins2000", String.valueOf(user.getId()), null)
			    .build());
			// Passes the pack's coin count to aTUSAOBC, then Worker syncs the balance with the
			// server.
			userHelper.aTUSAOBC(2000);
			new Worker().execute();
		    }

		if (purchase.getSku().equalsIgnoreCase(Coins7000))
		    if (purchase.getDeveloperPayload().equalsIgnoreCase(
			getPackageName() + Coins7000 + user.getId())) {

			easyTracker.send(MapBuilder.createEvent("buyCoins",
			    "Coins7000", String.valueOf(user.getId()), null)
			    .build());
			userHelper.aTUSAOBC(7000);

			new Worker().execute();
		    }
		if (purchase.getSku().equalsIgnoreCase(Coins16000))
		    if (purchase.getDeveloperPayload().equalsIgnoreCase(
			getPackageName() + Coins16000 + user.getId())) {

			easyTracker.send(MapBuilder.createEvent("buyCoins",
			    "Coins16000", String.valueOf(user.getId()), null)
			    .build());
			userHelper.aTUSAOBC(16000);

			new Worker().execute();

		    }
		if (purchase.getSku().equalsIgnoreCase(Coins40000))
		    if (purchase.getDeveloperPayload().equalsIgnoreCase(
			getPackageName() + Coins40000 + user.getId())) {

			easyTracker.send(MapBuilder.createEvent("buyCoins",
			    "Coins40000", String.valueOf(user.getId()), null)
			    .build());
			userHelper.aTUSAOBC(40000);

			new Worker().execute();

		    }
		if (purchase.getSku().equalsIgnoreCase(Coins110000))
		    if (purchase.getDeveloperPayload().equalsIgnoreCase(
			getPackageName() + Coins110000 + user.getId())) {

			easyTracker.send(MapBuilder.createEvent("buyCoins",
			    "Coins110000", String.valueOf(user.getId()), null)
			    .build());
			userHelper.aTUSAOBC(110000);

			new Worker().execute();

		    }
	    }

	}
    };

    // END BILLING

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Purchase results go to the helper first; only when it is disposed or doesn't claim the
	// request does the default handling run.
	if (mHelper == null) {
	    super.onActivityResult(requestCode, resultCode, data);
	} else if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	    super.onActivityResult(requestCode, resultCode, data);
	}

    }

    @Override
    public void onBackPressed() {

	OnAppExitHelper appExitHelper = new OnAppExitHelper(this);
	// When checkExit is true, the dialog's buttons decide via the onAppExit callbacks; otherwise
	// back behaves normally.
	if (appExitHelper.checkExit()) {

	    OnAppExitDialog dialog = new OnAppExitDialog(this);

	    dialog.show();
	} else {
	    super.onBackPressed();
	}

    }

    /**
     * Syncs finances in the background and reports a status that onPostExecute uses to refresh the
     * balance.
     */
    private class Worker extends AsyncTask<String, Integer, Integer> {

	int returnValue = -1;

	@Override
	protected Integer doInBackground(String... params) {
	    try {
		user = userHelper.loadUser();
		// SponsorPayParser runs only while the stored SP status is false.
		if (!userHelper.getSPStatus()) {
		    SponsorPayParser sp = new SponsorPayParser(
			BuyCoinsActivity.this);
		    sp.sP();
		}
		// Each call overwrites returnValue, so only the result of aTSAB decides the status; any
		// exception sets it to -1.
		returnValue = parser.aTBCB();
		returnValue = parser.aTDAB();
		returnValue = parser.aTSAB();
		CompleteOffersParser parserCO = new CompleteOffersParser(
		    BuyCoinsActivity.this);
		parserCO.completeOffer();
	    } catch (Exception anyExc) {
		returnValue = -1;
	    }

	    return returnValue;
	}

	@Override
	protected void onPostExecute(Integer result) {
	    if (result == 1) {
		// Shown with two decimals only when the status is 1, so 2150.5 is shown as "2150.50";
		// other results leave the text as it was.
		balanceT.setText(String.format("%1$.2f", parser.getBalance()));

	    }

	}

    }

    @Override
    public void onAppExitYesButton() {
	// Confirming exit closes this screen.
	finish();
    }

    @Override
    public void onAppExitNoButton() {

    }

    @Override
    public void onAppExitYesRateButton() {
	// Opens the store listing for this package, then closes the screen.
	final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
	    .parse("market://details?id=" + getPackageName()));
	startActivity(intent);
	finish();
    }

    /**
     * Shows a bouncing pointer over the bet slip icon while the bet slip holds games and numTicket
     * is below 2.
     */
    public void betSlipTutorial() {
	if (appState != null) {
	    if (appState.betSlipGames.size() > 0 && UIAplication.numTicket < 2) {
		ImageView betslipI = (ImageView) findViewById(R.id.betslipI);
		int[] lok = new int[2];
		betslipI.getLocationOnScreen(lok);
		final ImageView pointerI = (ImageView) findViewById(R.id.imageViewPointer);
		// Clearing the old animation keeps repeated focus gains from stacking another animation
		// loop on the pointer.
		pointerI.clearAnimation();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.WRAP_CONTENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The pointer is placed at the icon's x and above it by the icon height plus 10 px; an
		// icon at y=900 and 60 px tall gives a top margin of 830.
		params.setMargins(lok[0],
		    lok[1] - betslipI.getHeight() - 10, 0, 0);
		pointerI.setLayoutParams(params);
		final Animation downAnimation = AnimationUtils
		    .loadAnimation(this, R.anim.translate);
		final Animation upAnimation = AnimationUtils
		    .loadAnimation(this, R.anim.translate_inverse);

		pointerI.startAnimation(downAnimation);
		// The down and up animations start each other when they end, so the pointer bounces until
		// the view is cleared.
		downAnimation.setAnimationListener(new Animation.AnimationListener() {

		    @Override
		    public void onAnimationStart(Animation animation) {

		    }

		    @Override
		    public void onAnimationRepeat(Animation animation) {

		    }

		    @Override
		    public void onAnimationEnd(Animation animation) {
			pointerI.startAnimation(upAnimation);

		    }
		});
		upAnimation.setAnimationListener(new Animation.AnimationListener() {

		    @Override
		    public void onAnimationStart(Animation animation) {

		    }

		    @Override
		    public void onAnimationRepeat(Animation animation) {

		    }

		    @Override
		    public void onAnimationEnd(Animation animation) {
			pointerI.startAnimation(downAnimation);

		    }
		});
		pointerI.setVisibility(View.VISIBLE);

	    }
	}
    }


    @Override
    public void onDestroy() {
	super.onDestroy();

	// Destroy billing helper
	if (mHelper != null) {
	    // Setting the field to null makes every pending billing callback that checks mHelper
	    // return early.
	    mHelper.dispose();
	    mHelper = null;
	}
    }

    /**
     * Reports the user id unless the activity is already finishing, and finishes the activity
     * whichever result comes back.
     */
    class WorkTaskSumnjiv extends AsyncTask<Integer, Integer, Integer> {

	@Override
	protected Integer doInBackground(Integer... arg0) {
	    if (!isFinishing()) {
		FishyUserParser fparser = new FishyUserParser(
		    BuyCoinsActivity.this);
		fparser.sendFishy(user.getId());
		return 1;
	    }
	    return 0;

	}

	@Override
	protected void onPostExecute(Integer result) {

	    finish();

	}
    }

    /**
     * Sends the user id together with the list from FishyUserHelper.allPN(); the result is
     * ignored.
     */
    class WorkTaskPackages extends AsyncTask<Integer, Integer, Integer> {

	@Override
	protected Integer doInBackground(Integer... arg0) {
	    FishyUserParser fParser = new FishyUserParser(BuyCoinsActivity.this);
	    FishyUserHelper fHelper = new FishyUserHelper(BuyCoinsActivity.this);
	    fParser.packageNames(user.getId(), fHelper.allPN());

	    return 0;

	}

	@Override
	protected void onPostExecute(Integer result) {

	}
    }

    /**
     * Sends the purchase fields to the server through parser.submitP; the result is not used on
     * the UI thread.
     */
    private class WorkerSubmitP extends AsyncTask<String, Integer, Integer> {

	int returnValue = -1;

	@Override
	protected Integer doInBackground(String... params) {
	    try {
		// Reloads the user before submitting, and any exception during the submit is turned into
		// -1.
		user = userHelper.loadUser();
		if (params.length == 9)
		    returnValue = parser.submitP(params[0], params[1],
			params[2], params[3], params[4], params[5], params[6],
			params[7], params[8]);

	    } catch (Exception anyExc) {
		returnValue = -1;
	    }

	    return returnValue;
	}

	@Override
	protected void onPostExecute(Integer result) {

	}

    }
}
