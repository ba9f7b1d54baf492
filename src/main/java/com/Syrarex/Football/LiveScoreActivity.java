/*
 * Shows the games of the sport whose id is R.string.sport_id as a tree of competitions and their
 * games, in live mode (type 0) or finished mode (type 1). loadData either rebuilds the tree from
 * the games already held in gmGamesParser or starts a Worker that fetches into its own parser and
 * swaps it in on success. After a successful live load, a 30-second timer starts
 * WorkerAutoRefresh, which merges fresh games into the shown parser. onPause stops the load and
 * the timer, and onResume restarts whichever was cut short. The toggles and home button fade the
 * rows out before reloading or leaving.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.LiveScoreAdapter;
import com.helper.UserHelper;
import com.raltefen.GamesParser;
import com.treeviews.InMemoryTreeStateManager;
import com.treeviews.TreeBuilder;
import com.treeviews.TreeStateManager;
import com.treeviews.TreeViewList;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LiveScoreActivity extends  CMSFragmentActivity implements NoInternetDialog.OnNoInternetDialogCloseListener, OnAppExitDialog.OnAppExitDialogCloseListener{
	/**
	 * Handed to LiveScoreAdapter together with the tree manager on every bind.
	 */
	private static final int LEVEL_NUMBER = 3;
	ImageView loadingI;
	UIAplication appState;
	UserHelper userHelper;
	public GamesParser gmGamesParser;
	public GamesParser gmGamesParserAutorefresh;
	Worker worker;
	AnimationDrawable loadingFrameAnimation;
	Animation translateInverse, openTabAnimation, closeTabAnimation;
	EasyTracker easyTracker;
	Fonts fonts;
	/**
	 * Set of selected node ids handed to the adapter; this class only passes it on and never fills
	 * it.
	 */
	private final Set<Long> selected = new HashSet<Long>();
    /**
     * Rebuilt from scratch by each bindThreeLevelData; WorkerAutoRefresh calls refresh on it after
     * swapping game objects in place.
     */
    private TreeStateManager<Long> manager = null;
    private TreeBuilder<Long> treeBuilder = null;
	AutoResizeTextView noGameT, liveT, finishedT, listT;
	private TreeViewList treeView;
	RelativeLayout  liveR, finishedR, listR;
	LinearLayout containerL;
	/**
	 * type 0 means live scores and 1 means finished games; it decides which parser call Worker
	 * makes and whether auto-refresh runs. startContainer 0 plays the header slide-in.
	 */
	int type=0, startContainer=0, autoRefresCounter=0;
	private LiveScoreAdapter liveScoreAdapter;
	/**
	 * Non-null only while live auto-refresh is scheduled; WorkerAutoRefresh treats null as stopped
	 * and drops its result.
	 */
	Timer timerAutoRefresh; 
	/**
	 * Kept after its timer is cancelled, so onResume can pass it to restartRefresh.
	 */
	TimerTask timerTaskAutoRefresh;
	/**
	 * True between onPause and onResume, so a Worker that finishes in that window cancels the
	 * timer it just scheduled.
	 */
	boolean paused;
	
	/**
	 * Runs on the UI thread through the timer's runOnUiThread. Each tick starts a new
	 * WorkerAutoRefresh without waiting for the previous one, so a slow fetch can overlap the next
	 * tick.
	 */
	public void autoRefresh() {
			autoRefresCounter++;
			new WorkerAutoRefresh().execute();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showClickInterstitialOnLoad = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_score);
		loadScreenInterstitial(new LiveScoreInterstitialListener(this));
		// The screen stays on while scores are shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The hardware volume keys control the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		appState = ((UIAplication)getApplication());
		easyTracker = EasyTracker.getInstance(this);
		fonts = new Fonts(this);
		// The interstitial is set up only when Google Play services report SUCCESS; any other code
		// skips it without a message.
		int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (code == ConnectionResult.SUCCESS) 
        	initialiseInterestial();
		easyTracker.send(MapBuilder.createEvent("screens", this.getClass().getName(), null, null).build());
		// Missing extras leave startContainer and type at 0, which means live scores with the
		// header slide-in.
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("startContainer")) 
            	startContainer = extras.getInt("startContainer");
            if (extras.containsKey("type")) 
            	type = extras.getInt("type");
        }
		userHelper = new UserHelper(this);
		noGameT = (AutoResizeTextView) findViewById(R.id.noGameT);
		noGameT.setTypeface(fonts.fontBold);
		gmGamesParser = new GamesParser(this);
		treeView = (TreeViewList) findViewById(R.id.mainTreeView);
		translateInverse = AnimationUtils.loadAnimation(this, R.anim.animation_top_show_blue_header);
		containerL = (LinearLayout) findViewById(R.id.containerL);
		liveR = (RelativeLayout) findViewById(R.id.liveR);
		finishedR = (RelativeLayout) findViewById(R.id.finishedR);
		liveT = (AutoResizeTextView) findViewById(R.id.liveT);
		finishedT = (AutoResizeTextView) findViewById(R.id.finishedT);
		liveT.setTypeface(fonts.fontBold);
		finishedT.setTypeface(fonts.fontBold);
		listT = (AutoResizeTextView) findViewById(R.id.listT);
		listT.setTypeface(fonts.fontBold);
		// The first toggle state follows type. Later, the click handlers call
		// changeGameResultType, which clears both backgrounds, and then set their own.
		if(type==0) {
			liveR.setBackgroundResource(R.drawable.history_time_select_button_selected);
			finishedR.setBackgroundResource(R.drawable.history_time_select_button);
		} else {
			liveR.setBackgroundResource(R.drawable.history_time_select_button);

			finishedR.setBackgroundResource(R.drawable.history_time_select_button_selected);
		}
		
		listT.setTextColor(getResources().getColor(R.color.listFinishedLiveColor));
		finishedT.setTextColor(getResources().getColor(R.color.listFinishedLiveColor));
		liveT.setTextColor(getResources().getColor(R.color.listFinishedLiveColor));
		
		liveR.setSoundEffectsEnabled(false);
		liveR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playClick();
				// Tapping the toggle that is already selected does nothing; only a switch from
				// finished to live reloads.
				if(type==1) {
					type=0;
					changeGameResultType();
					liveR.setBackgroundResource(R.drawable.history_time_select_button_selected);
					easyTracker.send(MapBuilder.createEvent("ui_action","liveScoreS_button_click", "live_score", null).build());
				}
			}
		});
		
		finishedR.setSoundEffectsEnabled(false);
		finishedR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playClick();
				// Only a switch from live to finished reloads. The live timer keeps running after
				// this switch, but its refreshes return nothing while type is 1.
				if(type==0) {
					type=1;
					changeGameResultType();
					finishedR.setBackgroundResource(R.drawable.history_time_select_button_selected);
					easyTracker.send(MapBuilder.createEvent("ui_action","liveScoreS_button_click", "finished_game", null).build());
				}
			}
		});

		listR = (RelativeLayout) findViewById(R.id.listR);
		// The home button marks itself selected, clears the other two, then plays the exit
		// animation before leaving.
		listR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playClick();
				listR.setBackgroundResource(R.drawable.history_time_select_button_selected);
				finishedR.setBackgroundResource(R.drawable.history_time_select_button);
				liveR.setBackgroundResource(R.drawable.history_time_select_button);
				openHomeActivity();
			}
		});
		
		loadingI = (ImageView) findViewById(R.id.loadingI);
		ImageView liveScoreI = (ImageView) findViewById(R.id.liveScoreI);
		liveScoreI.setImageResource(R.drawable.lscore_button_selected);
		// The layout must give loadingI an AnimationDrawable background, or this cast throws
		// ClassCastException.
		loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();
		openTabAnimation = AnimationUtils.loadAnimation(this, R.anim.open_tab_animation);
		closeTabAnimation = AnimationUtils.loadAnimation(this, R.anim.close_tab_animation);
		containerL.setVisibility(View.VISIBLE);
		if(startContainer==0)
			containerL.startAnimation(translateInverse);
		// loadData runs last because it touches the loading image, the frame animation and the
		// tree set up above.
		loadData();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Without application state there is nothing to show, so the screen closes.
	    if(appState==null) {
	    	finish();
	    } else {
	    	AutoResizeTextView titleT = (AutoResizeTextView) findViewById(R.id.titleT);
	    	// Labels come from UIAplication.tags.meMap and are set again on every resume.
	    	titleT.setText(UIAplication.tags.meMap.get("livescore"));
	    	liveT.setText(UIAplication.tags.meMap.get("Live"));
			finishedT.setText(UIAplication.tags.meMap.get("Finished"));
			listT.setText(UIAplication.tags.meMap.get("Home"));
			noGameT.setText(UIAplication.tags.meMap.get("noGames"));

			// What onPause stopped starts again: a load it cut short runs anew, and live mode's
			// auto-refresh resumes.
			paused = false;
			// isCancelled is true here only if onPause cancelled an unfinished load. Clearing the
			// reference first stops loadData from cancelling the same task again.
			if(worker!=null && worker.isCancelled()) {
				worker = null;
				loadData();
			} else if(type==0 && timerTaskAutoRefresh!=null && timerAutoRefresh==null) {
				// the refresh that the last live load set up
				timerAutoRefresh = restartRefresh(timerTaskAutoRefresh);
			}
	    }
	}

	private void bindThreeLevelData() {
		noGameT.setVisibility(View.INVISIBLE);

		// A new manager and builder on each bind means the tree holds only the current parser's
		// games, and any expanded state is lost.
		manager = new InMemoryTreeStateManager<Long>();
		treeBuilder = new TreeBuilder<Long>(manager);
		treeView.setDivider(null);
		treeView.setVisibility(View.VISIBLE);
		// Rows fade in from 0 to 1 and slide down from one own-height above, both over 100 ms.
		// Each row starts 0.30 of that duration (30 ms) after the previous one.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(100);
		set.addAnimation(animation);
		treeView.setVisibility(View.VISIBLE);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.30f);
		treeView.setLayoutAnimation(controller);
		
		// Plays the swoosh at the start if sound is on, and removes itself at the end so it fires
		// only once.
		treeView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playSwooshin();
			}
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				treeView.setLayoutAnimationListener(null);
			}
		});
		
		// Records whether any game was added. It is reset for each matching sport, so the last
		// matching sport alone decides whether the no-games text shows.
		boolean filled = false;
		if(appState!=null) {
			for (int i = 0; i < gmGamesParser.getSports().size(); i++) {
				// Only the sport whose id equals R.string.sport_id is built. Integer.valueOf
				// throws NumberFormatException if that string is not a number.
				if(gmGamesParser.getSports().get(i).getId()==Integer.valueOf(getString(R.string.sport_id))) {
					filled = false;
					// Node ids: competition j of sport i gets (i+1)*threeLevelI +
					// (j+1)*threeLevelJ, and its z-th game gets that plus z+1. For example, i=0,
					// j=1, z=2 gives threeLevelI + 2*threeLevelJ + 3. Ids stay distinct only while
					// each competition has fewer games than threeLevelJ.
					int i1 = ((i+1)*appState.threeLevelI);
					for (int j = 0; j < gmGamesParser.getSports().get(i).getCompetitions().size(); j++) {
						int j1 = ((j+1)*appState.threeLevelJ);
						// Each competition becomes a top-level node with its games linked as
						// children, and it is then collapsed so only competitions show at first.
						treeBuilder.sequentiallyAddNextNode((long) (i1+j1), 0);
						for (int z = 0; z < gmGamesParser.getSports().get(i).getCompetitions().get(j).getGames().size(); z++) {
							treeBuilder.addRelation((long) (i1+j1), (long) (i1+j1 +(z+1)));
							filled = true;
						}
						manager.collapseChildren((long) (i1+j1));
					}
				}
			}
		}
		// A finishing screen gets no new adapter. The no-games text shows only when no game was
		// added.
		if(!isFinishing()) {
			liveScoreAdapter = new LiveScoreAdapter(this,
					selected, manager, LEVEL_NUMBER, gmGamesParser, type);
			treeView.setAdapter(liveScoreAdapter);
			if(!filled) noGameT.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The loading frames are started once the window has focus, and only while the loading
		// image is visible. The bet slip pointer is also refreshed on every gain of focus.
		if(hasFocus) 
			if(loadingI.getVisibility()==View.VISIBLE) loadingFrameAnimation.start();
		if(hasFocus) {
			betSlipTutorial();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
		// A RESULT_OK answer to request 100 replays the exit animation and reloads through
		// openSport.
		if (resultCode == RESULT_OK&& requestCode == 100) 
			openSport();
		// Request 2000 is the maintenance screen: tryAgain false closes this screen, while
		// tryAgain true or no extra leaves it as it is.
		if(requestCode == 2000) {
			if(resultCode == RESULT_OK) {
				if(data.hasExtra("tryAgain"))
					if(!data.getBooleanExtra("tryAgain", false))
						finish();
			}
		} else if(requestCode == 3000) {
			// Request 3000 is the update screen: update true opens this package's store page and
			// closes, update false only closes, and no extra does nothing.
			if(resultCode == RESULT_OK) {
				if(data.hasExtra("update")) {
					if(!data.getBooleanExtra("update", false)) {
						finish();
					} else {
						final String appPackageName = getPackageName();
				        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					    finish();
					}
				}
			}
		}
	}
	
	void changeGameResultType() {
		// The shown parser is replaced before the reload, so the old games are not reused. The
		// clicked toggle's handler sets its own selected background after this clears both.
		gmGamesParser = new GamesParser(LiveScoreActivity.this);
		liveR.setBackgroundResource(R.drawable.history_time_select_button);
		finishedR.setBackgroundResource(R.drawable.history_time_select_button);
		treeView.setVisibility(View.GONE);
		AnimationSet set = new AnimationSet(true);
		// Rows fade from 1 to 0 and slide up by their own height over 100 ms, last row first, 30
		// ms apart. They stay hidden afterwards because of fillAfter.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, -1.0f
		);
		animation.setDuration(100);
		set.addAnimation(animation);
		set.setFillAfter(true);
		treeView.setVisibility(View.VISIBLE);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.30f);
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		// If rows are on screen, the exit animation runs and its end calls loadData. An empty tree
		// has nothing to animate, so it loads at once.
		if(treeView.getChildCount()>0)
			treeView.setLayoutAnimation(controller);
		else
			loadData();
		treeView.setLayoutAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playSwooshOut();
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				loadData();
				treeView.setLayoutAnimationListener(null);
			}
		});
 	}
	
	private void loadData() {
		// Fetches when the app state says live scores are still loading or when no sports are
		// held; otherwise it rebuilds the tree from the held games. Any running worker is
		// cancelled first; a cancelled task gets onCancelled instead of onPostExecute, so only the
		// newest load is bound.
		if(appState.loadingLiveScore || gmGamesParser.getSports().size()==0) {
	    	loadingI.setVisibility(View.VISIBLE);
	    	loadingFrameAnimation.start();
			if(worker!=null) worker.cancel(true);
			worker = new Worker();
			worker.execute();
		} else {
			// With data already held, the loading frames are stopped and hidden before the tree is
			// rebuilt.
			loadingFrameAnimation.stop();
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);
			bindThreeLevelData();
		}
	}
	
	/**
	 * Works like changeGameResultType but keeps the parser and type, starts rows 25 ms apart, and
	 * hides the tree when the animation ends before reloading.
	 */
	void openSport() {
		if(userHelper.loadUserSound()&&appState!=null)
			appState.soundMenager.playSwooshOut();
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, -1.0f
		);
		animation.setDuration(100);
		set.addAnimation(animation);
		set.setFillAfter(true);
		treeView.setVisibility(View.GONE);
		treeView.setVisibility(View.VISIBLE);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		if(treeView.getChildCount()>0)
			treeView.setLayoutAnimation(controller);
		else
			loadData();
		treeView.setLayoutAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				treeView.setLayoutAnimation(null);
				treeView.setVisibility(View.GONE);
				loadData();
			} 
		 });
	}
	
	@Override
	public void onNoInternetButtonClose() {}
	
	/**
	 * Runs one full load for the current type. It returns 1 on success and 0 if cancelled before
	 * fetching; -2 and -3 come from the parser; any exception gives -1.
	 */
	private class Worker extends AsyncTask<String, Integer, Integer> {
		/**
		 * Starts at -1, so a parser call that never completes still reads as a failure.
		 */
		int returnValue = -1;
		// Loads into a parser of its own, which replaces the shown one in onPostExecute, so the
		// main thread never reads one being filled.
		GamesParser gmGamesParser;
		@Override
		protected Integer doInBackground(String... params) {
			gmGamesParser = new GamesParser(LiveScoreActivity.this);
			try {
				// A cancel that lands before the fetch returns 0 without calling the parser;
				// onCancelled then runs instead of onPostExecute.
				if(isCancelled())
					 return 0;
				if(type==0)
					returnValue = gmGamesParser.gamesLiveScore();
				else
					returnValue = gmGamesParser.finishedGames();
				// Clearing loadingLiveScore on success lets later loadData calls reuse the held
				// games instead of fetching.
				if(returnValue==1)
					appState.loadingLiveScore = false;
			} catch (Exception e) {
				return -1;
			}
			return returnValue;
		}
		@Override
		protected void onPostExecute(Integer result) {
			// A finishing screen ignores the result entirely.
			if(!isFinishing()) {
				loadingI.clearAnimation();
				loadingFrameAnimation.setVisible(false, true);
				loadingI.setVisibility(View.GONE);
				if (result == 1) {
					// The worker's parser is adopted only on success, so a failed load keeps what
					// was already shown.
					LiveScoreActivity.this.gmGamesParser = gmGamesParser;
					bindThreeLevelData();
					if (type == 0) {
						// Any previous timer is cancelled first so only one schedule runs. The new
						// one first fires 30 s after the load, then every 30 s.
						if (timerAutoRefresh != null) {
							timerAutoRefresh.cancel();
							timerAutoRefresh = null;
						}
						timerAutoRefresh = new Timer();
						timerTaskAutoRefresh = new TimerTask() {
							@Override
							public void run() {
								// Timer tasks run on the timer's own thread. runOnUiThread moves
								// autoRefresh, which starts an AsyncTask, onto the main thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										autoRefresh();
									}
								});
							}
						};
						timerAutoRefresh.schedule(timerTaskAutoRefresh, 30000,
								30000);
						// A load that ends while the screen is away leaves the refresh to
						// onResume.
						if (paused) {
							timerAutoRefresh.cancel();
							timerAutoRefresh = null;
						}
					}
				} else if (result == -2) {
					// -2 opens the maintenance screen with request 2000 and -3 opens the update
					// screen with 3000; onActivityResult handles their answers.
					Intent intent = new Intent(LiveScoreActivity.this,
							MaintenanceActivity.class);
					LiveScoreActivity.this.startActivityForResult(intent, 2000);
				} else if (result == -3) {
					Intent intent = new Intent(LiveScoreActivity.this,
							UpdateActivity.class);
					LiveScoreActivity.this.startActivityForResult(intent, 3000);
				} else {
					// Any other code, including -1 from an exception, shows the no-internet
					// dialog, whose close callbacks here do nothing.
					if(!isFinishing()) {
						NoInternetDialog noInternet = new NoInternetDialog(LiveScoreActivity.this);
						noInternet.show();
					}
				}
			}
		}
		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute after a cancel. It only hides the loading image and
			// leaves the shown parser and tree unchanged.
			loadingI.clearAnimation();
			loadingFrameAnimation.stop();
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);
			super.onCancelled();
		}
	}
	
	@Override
	protected void onPause() {
		// A load still running and the auto-refresh stop here; onResume starts them again.
		paused = true;
		// Checking FINISHED matters because cancel would mark even a completed task as cancelled,
		// and onResume would then reload for no reason.
		if(worker!=null && worker.getStatus()!=AsyncTask.Status.FINISHED) worker.cancel(true);
		if(timerAutoRefresh!=null) {
			timerAutoRefresh.cancel();
			timerAutoRefresh = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		easyTracker.activityStart(this);
		// A stored user with an id of zero or below closes the screen on every start.
		if(userHelper.loadUser().getId()<=0)
			finish();
	}

	@Override
	public void onStop() {
		super.onStop();
		easyTracker.activityStop(this);
	}

	@Override
	public void onNoInternetBackClose() {}
	
	/**
	 * Fetches into the activity-level gmGamesParserAutorefresh, and only in live mode. In finished
	 * mode returnValue stays -1, so onPostExecute changes nothing.
	 */
	private class WorkerAutoRefresh extends AsyncTask<String, Integer, Integer> {
		int returnValue = -1;
		@Override
		protected Integer doInBackground(String... params) {
			gmGamesParserAutorefresh = new GamesParser(LiveScoreActivity.this);
			try {
				if(type==0)
					returnValue = gmGamesParserAutorefresh.gamesLiveScore();
			} catch (Exception e) {
				return -1;
			}
			return returnValue;
		}
		@Override
		protected void onPostExecute(Integer result) {
			if(!isFinishing()) {
				// A null timer means onPause stopped refreshing after this fetch began, so the
				// result is dropped.
				if(timerAutoRefresh==null) return;
				if (result == 1) {
					// Copy refreshed games into the displayed data, flagging games whose score changed
					for (int i = 0; i < gmGamesParserAutorefresh.getSports().size(); i++) {
						if(timerAutoRefresh==null) return;
						// Only the configured sport is merged. A fresh game replaces the shown
						// game with the same id, in a competition with the same name (ignoring
						// case) and a sport with the same id. Unmatched fresh games are not added,
						// and shown games missing from the refresh stay. For example, shown "1:0"
						// against fresh "2:0" sets changeScore on the fresh game, which then takes
						// the old game's list slot.
						if(Integer.valueOf(getString(R.string.sport_id)) == gmGamesParserAutorefresh.getSports().get(i).getId())
							for (int j = 0; j < gmGamesParserAutorefresh.getSports().get(i).getCompetitions().size(); j++) {
								if(timerAutoRefresh==null) return;
								for (int z = 0; z < gmGamesParserAutorefresh.getSports().get(i).getCompetitions().get(j).getGames().size(); z++) {
									if(timerAutoRefresh==null) return;
									boolean gameFound = false;
									for (int _i = 0; _i < gmGamesParser.getSports().size(); _i++) {
										if(timerAutoRefresh==null) return;
										if(gmGamesParserAutorefresh.getSports().get(i).getId() == gmGamesParser.getSports().get(_i).getId()) {
											for (int _j = 0; _j < gmGamesParser.getSports().get(_i).getCompetitions().size(); _j++) {
												if(timerAutoRefresh==null) return;
												if(gmGamesParserAutorefresh.getSports().get(i).getCompetitions().get(j).getName().equalsIgnoreCase(gmGamesParser.getSports().get(_i).getCompetitions().get(_j).getName())) {
													for (int _z = 0; _z < gmGamesParser.getSports().get(_i).getCompetitions().get(_j).getGames().size(); _z++) {
														if(timerAutoRefresh==null) return;
														if(gmGamesParserAutorefresh.getSports().get(i).getCompetitions().get(j).getGames().get(z).getId() == gmGamesParser.getSports().get(_i).getCompetitions().get(_j).getGames().get(_z).getId()) {
															if(!gmGamesParserAutorefresh.getSports().get(i).getCompetitions().get(j).getGames().get(z).getScore().equalsIgnoreCase(gmGamesParser.getSports().get(_i).getCompetitions().get(_j).getGames().get(_z).getScore())) {
																 gmGamesParserAutorefresh.getSports().get(i).getCompetitions().get(j).getGames().get(z).setChangeScore(true);
															}
															gmGamesParser.getSports().get(_i).getCompetitions().get(_j).getGames().set(_z, gmGamesParserAutorefresh.getSports().get(i).getCompetitions().get(j).getGames().get(z));
															gameFound = true;
															break;
														}
													}
												}
												if(gameFound) break;
											}
										}
										if(gameFound) break;
									}
								}
							}
					}
					// The list sizes are unchanged because games are swapped in place, so the node
					// ids still match and refresh only redraws the rows.
					manager.refresh();
				}
			}
		}
	}	
	
	@Override
	public void onAppExitYesButton() {
		// Choosing yes in the exit dialog closes this screen.
		finish();
	}

	@Override
	public void onAppExitNoButton() {}

	@Override
	public void onAppExitYesRateButton() {
		// Opens this package's store page, then closes the screen.
		final String appPackageName = getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		finish();
	}
	
	
		/**
		 * Runs on every gain of window focus. It shows a pointer moving near the bet slip icon
		 * while the bet slip has games and UIAplication.numTicket is below 3.
		 */
		public void betSlipTutorial() {
		if(appState!=null)
			if(appState.betSlipGames.size() > 0 && UIAplication.numTicket < 3) {
				ImageView betslipI = (ImageView) findViewById(R.id.betslipI);
				int[] loc = new int[2];
				betslipI.getLocationOnScreen(loc);
				final ImageView pointerI = (ImageView) findViewById(R.id.pointerI);
				pointerI.clearAnimation();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The margins put the pointer at the icon's screen x, and at its screen y minus
				// its height minus 10 px. For an 80 px icon at (600, 1200), that gives margins of
				// 600 and 1110.
				lp.setMargins(loc[0], loc[1] - betslipI.getHeight()-10, 0, 0);
				pointerI.setLayoutParams(lp);
				final Animation animationDown = AnimationUtils.loadAnimation(this, R.anim.translate);
				final Animation animationBack = AnimationUtils.loadAnimation(this, R.anim.translate_inverse);
				pointerI.startAnimation(animationDown);
				// The end of each animation starts the other, so the pointer keeps moving down and
				// back.
				animationDown.setAnimationListener(new AnimationListener() {
					public void onAnimationStart(Animation animation) { }
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationEnd(Animation animation) {
						pointerI.startAnimation(animationBack);
					}
				});
				animationBack.setAnimationListener(new AnimationListener() {
					public void onAnimationStart(Animation animation) { }
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationEnd(Animation animation) {
						pointerI.startAnimation(animationDown);
					}
				});
				pointerI.setVisibility(View.VISIBLE);
			}
	}


	
	/**
	 * Plays the same reverse fade-out as openSport, then opens HomeActivity with startContainer 0
	 * and the hold transitions, and finishes. With no rows it leaves at once.
	 */
	public void openHomeActivity() {
		treeView.setVisibility(View.GONE);
		treeView.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		  TranslateAnimation.RELATIVE_TO_SELF, -1.0f
		);
		animation.setDuration(100);
		set.addAnimation(animation);
		set.setFillAfter(true);
		treeView.setVisibility(View.VISIBLE);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		if(treeView.getChildCount()>0)
			treeView.setLayoutAnimation(controller);
		else
			if(!isFinishing()) {
				Intent intent = new Intent(LiveScoreActivity.this, HomeActivity.class);
				intent.putExtra("startContainer", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.hold, R.anim.hold);
				finish();
			}
		treeView.setLayoutAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playSwooshOut();
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				if(!isFinishing()) {
					Intent intent = new Intent(LiveScoreActivity.this, HomeActivity.class);
					intent.putExtra("startContainer", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.hold, R.anim.hold);
					finish();
				}
			}
		});
	}

	// interstitial state, updated by the ad listeners
	boolean showInterst = false;
	/**
	 * Assigned only by LiveScoreInterstitialListener.onError, which sets up a Google Mobile Ads
	 * interstitial as a fallback.
	 */
	com.google.android.gms.ads.InterstitialAd interstitialAd;
}
