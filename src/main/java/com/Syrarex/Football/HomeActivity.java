/*
 * Loads the bettable games in the background and shows those of one sport as a tree. onCreate
 * reads the start extras, wires the draw button to DrawActivity, plays the header slide-in and
 * calls loadData, which starts a Worker. On result 1 the Worker's fresh GamesParser replaces both
 * the screen's parser and the application's. bindThreeLevelData then builds the tree nodes and
 * hands that parser to GamesToBetAdapter. Coming back from a game's info screen redraws the rows
 * from the state manager without reloading.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.helper.GamesToBetAdapter;
import com.helper.UserHelper;
import com.raltefen.GamesParser;
import com.treeviews.InMemoryTreeStateManager;
import com.treeviews.TreeBuilder;
import com.treeviews.TreeStateManager;
import com.treeviews.TreeViewList;

import java.util.HashSet;
import java.util.Set;

/**
 * The games to bet of the sport named by R.string.sport_id as a collapsible competition → game
 * tree, with 1/X/2 and more-bets buttons (GamesToBetAdapter). The parser is shared as
 * appState.gmGamesParser, where MoreGamesDialog caches the bets by the adapter's indexes.
 */
public class HomeActivity extends CMSFragmentActivity implements NoInternetDialog.OnNoInternetDialogCloseListener, OnAppExitDialog.OnAppExitDialogCloseListener{
	/**
	 * Passed to GamesToBetAdapter as its level count; the nodes built here sit on levels 0 and 1.
	 */
	private static final int LEVEL_NUMBER = 3;
	ImageView loadingI;
	AnimationDrawable loadingFrameAnimation;
	UIAplication appState;
	UserHelper userHelper;
	GamesParser gmGamesParser;
	Worker worker;
	Animation translateInverse;
	EasyTracker easyTracker;
	Fonts fonts;
	/**
	 * This set is handed to GamesToBetAdapter with each new tree; this class never fills it.
	 */
	private final Set<Long> selected = new HashSet<Long>();
	/**
	 * Null until the first successful load builds a tree, which is why onActivityResult checks it
	 * before refreshing.
	 */
	private TreeStateManager<Long> manager = null;
	private TreeBuilder<Long> treeBuilder = null;
	private TreeViewList treeView;
	AutoResizeTextView noGameT, titleT, drawT;
	RelativeLayout drawR;
	LinearLayout containerL;
	/** startContainer 0 plays the header slide-in on open; start 1 is the app's start. */
	int startContainer=0, start=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		appState = ((UIAplication)getApplication());
		easyTracker = EasyTracker.getInstance(this);
		fonts = new Fonts(this);
		// The interstitial is prepared only when Google Play services report SUCCESS on this
		// device.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS)
			initialiseInterestial();
		easyTracker.send(MapBuilder.createEvent("screens", this.getClass().getName(), null, null).build());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("startContainer"))
				startContainer = extras.getInt("startContainer");
			if (extras.containsKey("start"))
				start = extras.getInt("start");
			// numberTickets is stored in the static UIAplication.numTicket, which outlives this
			// activity.
			if (extras.containsKey("numberTickets"))
				UIAplication.numTicket = extras.getInt("numberTickets");
		}
		userHelper = new UserHelper(this);
		gmGamesParser = new GamesParser(this);
		treeView = (TreeViewList) findViewById(R.id.mainTreeView);
		containerL = (LinearLayout) findViewById(R.id.containerL);
		translateInverse = AnimationUtils.loadAnimation(this, R.anim.animation_top_show_blue_header);
		noGameT = (AutoResizeTextView) findViewById(R.id.noGameT);
		noGameT.setTypeface(fonts.fontBold);
		titleT = (AutoResizeTextView) findViewById(R.id.titleT);
		titleT.setTypeface(fonts.fontBold);
		drawT = (AutoResizeTextView) findViewById(R.id.drawT);
		drawT.setTypeface(fonts.fontBold);
		drawT.setTextColor(getResources().getColor(R.color.listFinishedLiveColor));

		drawR = (RelativeLayout) findViewById(R.id.drawR);
		drawR.setSoundEffectsEnabled(false);
		drawR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playClick();
				easyTracker.send(MapBuilder.createEvent("ui_action","home_button_click", "draw", null).build());
				startActivity(new Intent(HomeActivity.this, DrawActivity.class));
			}
		});

		loadingI = (ImageView) findViewById(R.id.loadingI);
		loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();
		containerL.setVisibility(View.VISIBLE);
		if(startContainer==0)
			containerL.startAnimation(translateInverse);
		// On the app's start the interstitial is shown and BookieSplashActivity opens on top,
		// while loadData below still loads the games behind it.
		if(start==1) {
			showInterstitialOnStart();
			startActivity(new Intent(this, BookieSplashActivity.class));
		}
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleT.setText(UIAplication.tags.meMap.get("Home"));
		drawT.setText(UIAplication.tags.meMap.get("draw"));
		noGameT.setText(UIAplication.tags.meMap.get("noGames"));
	}

	private void loadData() {
		loadingI.setVisibility(View.VISIBLE);
		loadingFrameAnimation.start();
		// A running Worker is cancelled first, so only one load can deliver its result.
		if(worker!=null) worker.cancel(true);
		worker = new Worker();
		worker.execute();
	}

	/**
	 * Builds the tree as LiveScoreActivity does: one collapsed node per competition of the sport,
	 * id (i+1)*threeLevelI + (j+1)*threeLevelJ, its games below it at that id + (z+1); the rows
	 * slide in one after another.
	 */
	private void bindThreeLevelData() {
		noGameT.setVisibility(View.INVISIBLE);
		manager = new InMemoryTreeStateManager<Long>();
		treeBuilder = new TreeBuilder<Long>(manager);
		treeView.setDivider(null);
		treeView.setVisibility(View.VISIBLE);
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
		// Each row starts its fade and slide 30 ms after the one before, that is 0.30 of the 100
		// ms duration.
		treeView.setLayoutAnimation(new LayoutAnimationController(set, 0.30f));
		treeView.setLayoutAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playSwooshin();
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				// The listener is removed after the first run, so the swoosh plays once per built
				// tree.
				treeView.setLayoutAnimationListener(null);
			}
		});

		boolean filled = false;
		for (int i = 0; i < gmGamesParser.getSports().size(); i++) {
			// Only the sport whose id equals R.string.sport_id is built, but i still counts every
			// sport, so the node ids carry that sport's position in the parser's full list.
			if(gmGamesParser.getSports().get(i).getId()==Integer.valueOf(getString(R.string.sport_id))) {
				int i1 = ((i+1)*appState.threeLevelI);
				for (int j = 0; j < gmGamesParser.getSports().get(i).getCompetitions().size(); j++) {
					int j1 = ((j+1)*appState.threeLevelJ);
					// For the second sport (i 1) and its third competition (j 2), the node id is
					// 2·threeLevelI + 3·threeLevelJ, and its games follow as that id + 1, + 2 and
					// so on. Ids stay distinct only while a competition has fewer games than
					// threeLevelJ and a sport's ids stay below the next multiple of threeLevelI.
					treeBuilder.sequentiallyAddNextNode((long) (i1+j1), 0);
					for (int z = 0; z < gmGamesParser.getSports().get(i).getCompetitions().get(j).getGames().size(); z++) {
						treeBuilder.addRelation((long) (i1+j1), (long) (i1+j1 +(z+1)));
						// filled turns true only when some competition has a game; competitions
						// without games still get a node.
						filled = true;
					}
					// Each competition starts collapsed, its games hidden until the user opens it.
					manager.collapseChildren((long) (i1+j1));
				}
			}
		}
		// The tree is attached only if the screen is still open. noGameT, hidden at the start of
		// this method, comes back when no game was added.
		if(!isFinishing()) {
			treeView.setAdapter(new GamesToBetAdapter(this, selected, manager, LEVEL_NUMBER, gmGamesParser));
			if(!filled) noGameT.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus)
			if(loadingI.getVisibility()==View.VISIBLE) loadingFrameAnimation.start();
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
		// 345 is a game's info screen (GamesToBetAdapter): its rows are drawn again with the
		// slip's current picks. 2000 maintenance and 3000 update as LiveScoreActivity.
		if(requestCode == 345) {
			if(manager!=null) manager.refresh();
		} else {
			onMaintenanceOrUpdateResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Result codes: 1 loaded, -2 maintenance, -3 app update required; any other shows the
	 * no-internet dialog.
	 */
	private class Worker extends AsyncTask<String, Integer, Integer> {
		GamesParser parser;
		@Override
		protected Integer doInBackground(String... params) {
			// Each run fills its own parser, so a failed or cancelled load never touches
			// gmGamesParser or appState.gmGamesParser.
			parser = new GamesParser(HomeActivity.this);
			try {
				return parser.getGamesToBet();
			} catch (Exception e) {
				return -1;
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			if(!isFinishing()) {
				loadingI.clearAnimation();
				loadingFrameAnimation.setVisible(false, true);
				loadingI.setVisibility(View.GONE);
				if (result == 1) {
					gmGamesParser = parser;
					// This is set before bindThreeLevelData, so the adapter and the application
					// hold the same parser.
					appState.gmGamesParser = parser;
					bindThreeLevelData();
				} else if (result == -2) {
					startActivityForResult(new Intent(HomeActivity.this, MaintenanceActivity.class), 2000);
				} else if (result == -3) {
					startActivityForResult(new Intent(HomeActivity.this, UpdateActivity.class), 3000);
				} else {
					new NoInternetDialog(HomeActivity.this).show();
				}
			}
		}
		@Override
		protected void onCancelled() {
			// A cancelled load skips onPostExecute, so the loader is stopped and hidden here
			// instead.
			loadingI.clearAnimation();
			loadingFrameAnimation.stop();
			loadingI.setVisibility(View.GONE);
			super.onCancelled();
		}
	}

	@Override
	protected void onDestroy() {
		// Not on pause: the start's splash covers this screen while its games load.
		if(worker!=null) worker.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		easyTracker.activityStart(this);
		// A user id of zero or less means no logged-in user, and the screen closes.
		if(userHelper.loadUser().getId()<=0)
			finish();
	}

	@Override
	public void onStop() {
		super.onStop();
		easyTracker.activityStop(this);
	}

	@Override
	public void onNoInternetButtonClose() {}

	@Override
	public void onNoInternetBackClose() {}

	@Override
	public void onAppExitYesButton() {
		finish();
	}

	@Override
	public void onAppExitNoButton() {}

	@Override
	public void onAppExitYesRateButton() {
		// Opens this app's page in the store app through a market: URI, then closes the screen.
		final String appPackageName = getPackageName();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		finish();
	}
}
