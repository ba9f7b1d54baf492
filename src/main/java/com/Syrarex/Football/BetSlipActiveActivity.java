package com.Syrarex.Football;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.helper.AutoResizeTextView;
import com.helper.BetSlipHistoryAdapter;
import com.helper.BetSlipImage;
import com.helper.FishyUserHelper;
import com.helper.Fonts;
import com.helper.TwitterHelper;
import com.helper.UserHelper;
import com.models.Ticket;
import com.models.User;
import com.raltefen.FishyUserParser;
import com.raltefen.TicketParser;
import com.raltefen.UserStatsFinancesParser;
import com.treeviews.InMemoryTreeStateManager;
import com.treeviews.TreeBuilder;
import com.treeviews.TreeStateManager;
import com.treeviews.TreeViewList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BetSlipActiveActivity extends CMSFragmentActivity implements
TwitterHelper.OnTwitterLoadFinish,
NoInternetDialog.OnNoInternetDialogCloseListener,
OnAppExitDialog.OnAppExitDialogCloseListener,
BetSlipHistoryAdapter.RemoveBetInterface
{
	@Override protected void onPause(){
		super.onPause();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		destroyed = true;
		if(timerAutoRefresh!=null){
			timerAutoRefresh.cancel();
			timerAutoRefresh = null;
		}
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	public void autoRefresh(){
		WorkerAutoRefresh worker = new WorkerAutoRefresh();
		worker.execute(new String[]{});
	}

	Timer timerAutoRefresh;
	TimerTask timerTaskAutoRefresh;
	boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showClickInterstitialOnLoad = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bet_slip_active);
		loadScreenInterstitial(new InterstitialListener(this));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		appState = ((UIAplication) getApplication());
		fonts = new Fonts(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		noBetSlipT = (TextView)findViewById(R.id.noBetSlipT);
		noBetSlipT.setTypeface(fonts.fontBold);

		treeView = (TreeViewList) findViewById(R.id.mainTreeView);
		balanceT = (TextView)findViewById(R.id.balanceT);
		userHelper = new UserHelper(this);
		user = userHelper.loadUser();
		parser = new UserStatsFinancesParser(this);

		mHelper = new com.billing.util.IabHelper(this, BuyCoinsActivity.publicKey(this));
		mHelper.startSetup(new com.billing.util.IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(com.billing.util.IabResult result) {
				userHelper.setBillingStatus(result.isSuccess());
			}
		});

		historyT = (AutoResizeTextView)findViewById(R.id.historyT);
		historyT.setTextColor(getResources().getColor(R.color.betSlipFinishNewActiveColor));
		historyT.setTypeface(fonts.fontBold);
		newT = (AutoResizeTextView)findViewById(R.id.newT);
		newT.setTextColor(getResources().getColor(R.color.betSlipFinishNewActiveColor));
		newT.setTypeface(fonts.fontBold);
		betslipI = (ImageView)findViewById(R.id.betslipI);
		betslipI.setImageResource(R.drawable.betslip_button_selected);
		activeT =(AutoResizeTextView)findViewById(R.id.activeT);
		activeT.setTextColor(getResources().getColor(R.color.betSlipFinishNewActiveColor));
		activeT.setTypeface(fonts.fontBold);

		loadingI = (ImageView) findViewById(R.id.loadingI);
		loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();

		activeR = (RelativeLayout)findViewById(R.id.activeR);
		historyR = (RelativeLayout)findViewById(R.id.historyR);
		historyR.setSoundEffectsEnabled(false);
		historyR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userHelper.loadUserSound()) {
					if (appState != null) 
						appState.soundMenager.playClick();
				}
				activeR.setBackgroundResource(R.drawable.blue_header_button);
				historyR.setBackgroundResource(R.drawable.blue_header_button_selected);
				exitScrean(1);
			}
		});

		newR = (RelativeLayout)findViewById(R.id.newR);
		newR.setSoundEffectsEnabled(false);
		newR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userHelper.loadUserSound()) {
					if (appState != null)
						appState.soundMenager.playClick();
				}
				activeR.setBackgroundResource(R.drawable.blue_header_button);
				newR.setBackgroundResource(R.drawable.blue_header_button_selected);
				exitScrean(0);
			}
		});

		Worker worker = new Worker();
		worker.execute(new String[]{});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appState == null) {
			finish();
		} else {
			AutoResizeTextView titleT = (AutoResizeTextView)findViewById(R.id.titleT);
			titleT.setText(UIAplication.tags.meMap.get("betSlip"));

			noBetSlipT.setText(UIAplication.tags.meMap.get("noTicketsActive"));

			historyT.setText(UIAplication.tags.meMap.get("historyBtn"));
			newT.setText(UIAplication.tags.meMap.get("newBtn"));
			activeT.setText(UIAplication.tags.meMap.get("activeBtn"));
			balanceT.setText(String.valueOf(userHelper.loadUser().getBalance()));
		}
	}

	private TextView balanceT;
	private final Set<Long> selected = new HashSet<Long>();
	private TreeStateManager<Long> manager = null;
	private TreeBuilder<Long> treeBuilder = null;
	private TreeViewList treeView;
	ArrayList<Ticket> tickets = new ArrayList<Ticket>();
	private static final int LEVEL_NUMBER = 2;
	ImageView loadingI;
	AnimationDrawable loadingFrameAnimation;
	RelativeLayout activeR, historyR, newR;
	TextView noBetSlipT;
	AutoResizeTextView historyT,newT,activeT;
	ImageView betslipI;
	Fonts fonts;
	UIAplication appState;
	User user;
	UserHelper userHelper;
	private BetSlipHistoryAdapter betSlipHistoryAdapter;

	void exitScrean(final int activity) {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		set.setFillAfter(true);
		treeView.setVisibility(View.GONE);
		treeView.setVisibility(View.VISIBLE);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		if(treeView.getChildCount()>0){
			treeView.setLayoutAnimation(controller);
			treeView.setLayoutAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) 
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation) 
				{

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent=null;
					if(activity==0){
						intent = new Intent(BetSlipActiveActivity.this, BetSlipActivity.class);
					}else if(activity==1){
						intent = new Intent(BetSlipActiveActivity.this, BetslipHistoryActivity.class);
					}
					BetSlipActiveActivity.this.startActivity(intent);
					BetSlipActiveActivity.this.overridePendingTransition(R.anim.hold, R.anim.hold); 
					BetSlipActiveActivity.this.finish();
				}
			});
		}else{
			Intent intent=null;
			if(activity==0){
				intent = new Intent(BetSlipActiveActivity.this, BetSlipActivity.class);
			}else if(activity==1){
				intent = new Intent(BetSlipActiveActivity.this, BetslipHistoryActivity.class);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.hold, R.anim.hold); 
			finish();
		}
	}

	private void bindThreeLevelData() 
	{
		manager = new InMemoryTreeStateManager<Long>();
		// Create treeBuilder instance
		treeBuilder = new TreeBuilder<Long>(manager);

		treeView = (TreeViewList) findViewById(R.id.mainTreeView);

		treeView.setDivider(null);
		treeView.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		if(appState!=null){
			for ( int i=0; i<tickets.size(); i++ ) 
			{
				int shift_i = (i+1) * appState.threeLevelI;
				treeBuilder.sequentiallyAddNextNode((long)i, 0);
				for ( int j=0; j<tickets.get(i).getGames().size(); j++ ) 
				{
					int shift_j = (j+1) * appState.threeLevelJ;
					treeBuilder.addRelation((long)i, (long)(shift_i + shift_j));
				}
				manager.collapseChildren((long)i);
			}
		}

		if(!isFinishing()){
			betSlipHistoryAdapter = new BetSlipHistoryAdapter(BetSlipActiveActivity.this, selected, manager, LEVEL_NUMBER, tickets, true);
			betSlipHistoryAdapter.setRemoveBetListener(this);
			treeView.setAdapter(betSlipHistoryAdapter);
			treeView.setLayoutAnimation(controller);
			treeView.setSoundEffectsEnabled(false);
			treeView.setLayoutAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) 
				{
					if(userHelper.loadUserSound()){
						if(appState!=null){
							appState.soundMenager.playSwooshin();
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) 
				{}

				@Override
				public void onAnimationEnd(Animation animation) 
				{
				}
			});
		}
	}

	UserStatsFinancesParser parser;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && loadingI.getVisibility()==View.VISIBLE) {
			loadingFrameAnimation.start();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK && requestCode==100){
			treeView.setVisibility(View.GONE);
			loadingFrameAnimation.start();
			Worker worker = new Worker();
			worker.execute(new String[]{});
		}
		if(requestCode==1500){
			if(resultCode == Activity.RESULT_OK){
				Toast.makeText(this,UIAplication.tags.meMap.get("shareAlertMsg"), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this,UIAplication.tags.meMap.get("faceErrorMsg"), Toast.LENGTH_SHORT).show();
				treeView.setVisibility(View.GONE);
				loadingFrameAnimation.start();
				Worker worker = new Worker();
				worker.execute(new String[]{});
			}
			if(betSlipHistoryAdapter != null) betSlipHistoryAdapter.setClickOnShare(false);
		}
		if(requestCode==555){
			betSlipHistoryAdapter.setClickOnShare(false);
			if(resultCode == Activity.RESULT_OK){
				WorkerShare worker = new WorkerShare();
				worker.execute(new String[]{});
			}else{
				treeView.setVisibility(View.GONE);
				loadingFrameAnimation.start();
				Worker worker = new Worker();
				worker.execute(new String[]{});
			}
		}

		if (requestCode == 2000) { //Maintenance
			if (resultCode == Activity.RESULT_OK) {
				if(data.hasExtra("tryAgain")){
					if (!data.getBooleanExtra("tryAgain",false))
						finish();
				}
			}
		} else if (requestCode == 3000) { //Update App
			if (resultCode == Activity.RESULT_OK) {
				if(data.hasExtra("update")){
					if (!data.getBooleanExtra("update",false)){
						finish();
					}else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="+getPackageName()));
						startActivity(intent);
						finish();
					}
				}
			}
		}
	}

	@Override
	public void onNoInternetButtonClose() {
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		
		if(userHelper.loadUser().getId() <= 0){
			finish();
		}
		
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private class WorkerAutoRefresh extends AsyncTask<String, Integer, Integer>{
		int returnValue = -1;
		// a parser of its own: the activity's ticketParsaer keeps the tickets on screen, which
		// the share buttons read
		TicketParser ticketParsaer;

		@Override
		protected Integer doInBackground(String... params) {
			ticketParsaer = new TicketParser(BetSlipActiveActivity.this);
			try {
				returnValue = ticketParsaer.getUserActiveTickets();
			} catch (Exception e) {
				returnValue = -1;
			}
			return returnValue;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(!isFinishing()){
				if (result == 1) {
					userHelper.saveUserBalance(ticketParsaer.getBalance());
					balanceT.setText(String.format("%1$.2f",userHelper.loadUser().getBalance()));

					// Replace shown tickets with their refreshed versions
					Ticket pom;
					for(int i=0;i<ticketParsaer.getTickets().size();i++){
						for(int j=0;j<tickets.size();j++){
							if(ticketParsaer.getTickets().get(i).getId() == tickets.get(j).getId()){
								pom = ticketParsaer.getTickets().get(i);
								tickets.set(j, pom);
								break;
							}
						}
					}
					manager.refresh();
				}
			}
		}
	}

	public static TicketParser ticketParsaer;

	@Override
	public void onNoInternetBackClose() {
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
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+getPackageName()));
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onTwitterCanTweet() {
		if (betSlipHistoryAdapter.currentTicketId() != -1) {
    		BetSlipImage betSlipImage = new BetSlipImage(this, ticketParsaer.getTickets().get(betSlipHistoryAdapter.currentTicketId()), userHelper.loadUserOddsType());
    		betSlipHistoryAdapter.twitterHelper.shareTicketOnTwitter(betSlipImage.createBitmap());
    		betSlipHistoryAdapter.setClickOnShare(false);
    	}
	}
	
	@Override
	public void onTwitterTweetFinished(boolean status) {
		if (status) {
			WorkerShare worker = new WorkerShare();
			worker.execute(new String[]{});
		} else {
			loadingFrameAnimation.stop();
			loadingI.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTwitterStartShareing() {
		loadingI.setVisibility(View.VISIBLE);
		loadingFrameAnimation.start();
	}
	
	@Override
	public void onTwitterAddedFriend(boolean status) {
		
	}

	class WorkerRemove extends AsyncTask<String, Integer, Integer>{
		int returnValue = -1;
		protected Integer doInBackground(String... params) {
			
			try {
				if(params.length==3){
					String delimiter = ";";

					String [] tempTID = params[0].split(delimiter);
					String [] tempGID = params[1].split(delimiter);
					String [] tempUOV = params[2].split(delimiter);
					String pomTid="";
					String pomGid="";
					String pomUov="";
					for(int i=0; i<tempTID.length; i++){
						returnValue = ticketParsaer.throwGame(
								tempTID[i],
								tempGID[i],
								tempUOV[i]);
						if(returnValue != 1){
							if(pomTid.length()!=0){
								pomTid+=";";
								pomGid+=";";
								pomUov+=";";
							}
							pomTid+=tempTID[i];
							pomGid+=tempGID[i];
							pomUov+=tempUOV[i];
						}
					}
					if(pomTid.length()==0){
						userHelper.saveToPreff("ttid", "0");
						userHelper.saveToPreff("tgid", "0");
						userHelper.saveToPreff("tuov", "0");
					}else{
						userHelper.saveToPreff("ttid", pomTid);
						userHelper.saveToPreff("tgid", pomGid);
						userHelper.saveToPreff("tuov", pomUov);
					}
				}
			} catch (Exception e) {
			}
			

			return returnValue;
		}

		@Override
		protected void onPostExecute(Integer result) {
			loadingI.clearAnimation();
			loadingFrameAnimation.stop();
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);
			Worker worker = new Worker();
			worker.execute(new String[]{});
		}
	}

	class WorkerSubmitP extends AsyncTask<String, Integer, Integer>{
		int returnValue = -1;
		@Override
		protected Integer doInBackground(String... params) {
			try {
				if(params.length==9){
					returnValue = parser.submitP(params[0], params[1], params[2], params[3], params[4],
							params[5], params[6], params[7], params[8]);
				}
			} catch (Exception e) {
				returnValue = -1;
			}
			return returnValue;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	private class Worker extends AsyncTask<String, Integer, Integer>{
		int returnValue = -1;
		// a parser of its own, which takes the shared one's place once it has loaded
		TicketParser ticketParsaer;

		@Override
		protected Integer doInBackground(String... params) {
			ticketParsaer = new TicketParser(BetSlipActiveActivity.this);
			try {
				returnValue = ticketParsaer.getUserActiveTickets();
			} catch (Exception e) {
				returnValue = -1;
			}
			return returnValue;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			loadingI.clearAnimation();
			loadingFrameAnimation.stop();
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);


			if(!BetSlipActiveActivity.this.isFinishing()){
			if (result == 1) {
				BetSlipActiveActivity.ticketParsaer = ticketParsaer;
				// the rows shown read this list: it changes only with a reply that has loaded
				tickets.clear();

				if (ticketParsaer.getTickets().size() > 0) {
					for(int i=0;i<ticketParsaer.getTickets().size(); i++){
						tickets.add(ticketParsaer.getTickets().get(i));
					}
					bindThreeLevelData();
					if(timerAutoRefresh != null){
						timerAutoRefresh.cancel();
					}
					timerAutoRefresh = new Timer();

					timerTaskAutoRefresh = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									autoRefresh();
								}
							});
						}
					};

					timerAutoRefresh.schedule(timerTaskAutoRefresh, 30000L, 30000L);
					// a load that ends after onDestroy, as on a rotation, leaves no timer behind
					if(destroyed){
						timerAutoRefresh.cancel();
						timerAutoRefresh = null;
					}
				}else{
					noBetSlipT.setVisibility(View.VISIBLE);
					treeView.setVisibility(View.GONE);
				}

				userHelper.saveUserBalance(ticketParsaer.getBalance());
				balanceT.setText(String.format("%1$.2f",userHelper.loadUser().getBalance()));
			}
			else if(result==-2)//maintenance
			{
				Intent intent = new Intent(BetSlipActiveActivity.this, MaintenanceActivity.class);
				startActivityForResult(intent, 2000);
			}
			else if(result==-3)//upgrade
			{
				Intent intent = new Intent(BetSlipActiveActivity.this, UpdateActivity.class);
				startActivityForResult(intent, 3000);
			}
			else
			{
				if(!isFinishing()){
 				NoInternetDialog dialog = new NoInternetDialog(BetSlipActiveActivity.this);
				dialog.show();
				}
			}
			}
		}
	}

	class WorkTaskPackages extends AsyncTask<Integer, Integer, Integer>{
		@Override
		protected Integer doInBackground(Integer... arg0) {
			FishyUserParser fParser = new FishyUserParser(BetSlipActiveActivity.this);
			FishyUserHelper fHelper = new FishyUserHelper(BetSlipActiveActivity.this);
			fParser.packageNames(user.getId(), fHelper.allPN());
			return 0;
		}
		@Override
		protected void onPostExecute(Integer result) {
		}
	}


	private class WorkerShare extends AsyncTask<String, Integer, Integer>{
		int returnValue = -1;
		@Override
		protected Integer doInBackground(String... params) {
			try {
				if(betSlipHistoryAdapter.currentTicketId() > -1){
					if(!ticketParsaer.getTickets().get(betSlipHistoryAdapter.currentTicketId()).isShareActive()){
						UserStatsFinancesParser parser = new UserStatsFinancesParser(BetSlipActiveActivity.this);

						returnValue = parser.shareTicket(ticketParsaer.getTickets().get(betSlipHistoryAdapter.currentTicketId()).getId(), 0);
					} else {
						returnValue = 0;
					}
				}
			} catch (Exception e) {
				returnValue = -1;
			}
			return returnValue;
		}

		@Override
		protected void onPostExecute(Integer result) {
			loadingI.clearAnimation();
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);
			if(result == 1){
				if (betSlipHistoryAdapter.currentTicketId() > -1) {
					ticketParsaer.getTickets().get(betSlipHistoryAdapter.currentTicketId()).setShareActive(true);
					balanceT.setText(String.format("%1$.2f",userHelper.loadUser().getBalance()));
				}
				userHelper.addInGameNotification("-1", UIAplication.tags.meMap.get("extraCoins"));
			}
			Toast.makeText(BetSlipActiveActivity.this, UIAplication.tags.meMap.get("shareAlertMsg"), Toast.LENGTH_SHORT).show();
		}
	}

	/** A game to take off a ticket: kept for the purchase that pays for it, then bought. */
	@Override
	public void OnRemoveBetFromTicket(int ticketId, int gameId, double currentValue, double betValue) {
		tIdA = ticketId;
		gIdA = gameId;
		userOddValueA = (float) currentValue;
		new PurchaseLaunchRunnable(this).run();
	}

	// removing a game from an active ticket is bought in the app; the pieces of that purchase
	String removebetmatchSKU = "removebetmatch";
	com.billing.util.IabHelper mHelper;
	ConsumeFinishedListener mConsumeFinishedListener = new ConsumeFinishedListener(this);
	PurchaseFinishedListener mPurchaseFinishedListenerr = new PurchaseFinishedListener(this);
	int tIdA, gIdA;
	float userOddValueA;

	// interstitial state, updated by the ad listeners
	boolean showInterst = false;
	com.google.android.gms.ads.InterstitialAd interstitialAd;
}
