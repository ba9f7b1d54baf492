/*
 * Shows the signed-in user's finished bet slips as a collapsible tree, loaded page by page in the
 * background and filtered by one of three time ranges. A Worker task asks the static TicketParser
 * for tickets using currentType and currentOffset. Its onPostExecute sends the result code to tree
 * binding, the maintenance or update screens, or a no-internet dialog. bindThreeLevelData appends
 * tree nodes from currentOffset onward, and onScroll starts the next page while flag_loading is
 * false. Sharing a ticket ends in WorkerShare, and a paid game removal runs through the billing
 * listeners and WorkerRemove, which keep pending removals in preferences.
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
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Purchase;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.helper.AutoResizeTextView;
import com.helper.BetSlipHistoryAdapter;
import com.helper.BetSlipImage;
import com.helper.FishyUserHelper;
import com.helper.Fonts;
import com.helper.TwitterHelper;
import com.helper.UserHelper;
import com.models.User;
import com.raltefen.FishyUserParser;
import com.raltefen.TicketParser;
import com.raltefen.UserStatsFinancesParser;
import com.treeviews.InMemoryTreeStateManager;
import com.treeviews.TreeBuilder;
import com.treeviews.TreeStateManager;
import com.treeviews.TreeViewList;

import java.util.HashSet;
import java.util.Set;

/**
 * The scroll listener drives paging, and the dialog and Twitter callbacks feed back into the
 * loading spinner, the share workers and finishing the activity.
 */
public class BetslipHistoryActivity extends CMSFragmentActivity implements
		TwitterHelper.OnTwitterLoadFinish, AbsListView.OnScrollListener,
		NoInternetDialog.OnNoInternetDialogCloseListener,
		OnAppExitDialog.OnAppExitDialogCloseListener {

	UserHelper userHelper;
	User user;
	/**
	 * Passed to every adapter as the tree depth: ticket rows and, under each, one row per game.
	 */
	private static final int LEVEL_NUMBER = 2;
	/**
	 * The same set is handed to each new adapter and is never cleared here, so it survives range
	 * switches and reloads.
	 */
	private final Set<Long> selected = new HashSet<Long>();
	/**
	 * Replaced, together with treeBuilder, on every loadTicket so the next bind starts from an
	 * empty tree; the adapter only sees the new manager once bindThreeLevelData builds a fresh
	 * adapter.
	 */
	private TreeStateManager<Long> manager = null;
	private TreeBuilder<Long> treeBuilder = null;
	UIAplication appState;
	ImageView betslipI;
	RelativeLayout lastWeekR;
	RelativeLayout lastMonthR;
	RelativeLayout allR;
	RelativeLayout newR;
	RelativeLayout activeR;
	RelativeLayout historyR;
	LinearLayout bottomCOntainerL;

	Animation animation_bottom_show;
	Animation animation_bottom_hide;
	ImageView loadingI;

	// texts
	AutoResizeTextView lastWeekT, lastMonthT, allT;
	TextView noBetSlipT;
	AutoResizeTextView historyT, newT, activeT;

	AnimationDrawable loadingFrameAnimation;
	/**
	 * While true, onScroll starts no new page; it is set before each scroll-triggered request, and
	 * bindThreeLevelData sets it when a page added no tickets.
	 */
	boolean flag_loading = false;

	// data
	UserStatsFinancesParser parser;
	EasyTracker easyTracker;
	/**
	 * Static and recreated on every loadTicket; it holds the tickets loaded so far for the current
	 * range and the balance, which the adapter, the workers and the share paths all index into.
	 */
	public static TicketParser ticketParsaer;
	private BetSlipHistoryAdapter betSlipHistoryAdapter;
	private TextView balanceT;

	// Fonts
	Fonts fonts;

	TreeViewList treeView;
	/**
	 * Index of the first ticket not yet added to the tree, and the offset sent with the next
	 * request.
	 */
	int currentOffset = 0;
	/**
	 * 0, 1 and 2 match the lastWeekR, lastMonthR and allR buttons; the initial 0 matches lastWeekR
	 * being shown as selected.
	 */
	int currentType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showClickInterstitialOnLoad = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betslip_history);

		// Every callback keeps showInterst in step with whether an ad is ready to show. Once an ad
		// is actually displayed, the exit dialog is shown unless the activity is already
		// finishing.
		loadScreenInterstitial(new InterstitialAdListener() {
			public void onInterstitialDisplayed(Ad ad) {
				showInterst = false;
				if (!isFinishing()) {
					OnAppExitDialog onAppExitDialog = new OnAppExitDialog(BetslipHistoryActivity.this);
					onAppExitDialog.show();
				}
			}

			public void onInterstitialDismissed(Ad ad) {
				showInterst = false;
			}

			public void onError(Ad ad, AdError adError) {
				// fall back to an AdMob interstitial when the Facebook one fails
				interstitialAd = new InterstitialAd(BetslipHistoryActivity.this);
				interstitialAd.setAdUnitId(getString(R.string.expert_tipster));
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
				// Mirrors the rules of the primary listener: loaded means ready, any other event
				// clears readiness, and opening the ad shows the exit dialog.
				interstitialAd.setAdListener(new AdListener() {
					public void onAdLoaded() {
						showInterst = true;
					}

					public void onAdFailedToLoad(int errorCode) {
						showInterst = false;
					}

					public void onAdOpened() {
						showInterst = false;
						if (!isFinishing()) {
							OnAppExitDialog onAppExitDialog = new OnAppExitDialog(BetslipHistoryActivity.this);
							onAppExitDialog.show();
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

		// May be null; onResume finishes the activity in that case, and every sound call checks it
		// first.
		appState = ((UIAplication) this.getApplication());

		// Make sure that when the user is playing with volume, it won't affect
		// the rest of the device
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		easyTracker = EasyTracker.getInstance(this);
		fonts = new Fonts(this);

		noBetSlipT = (TextView) findViewById(R.id.noBetSlipT);
		noBetSlipT.setTypeface(fonts.fontBold);

		parser = new UserStatsFinancesParser(this);
		userHelper = new UserHelper(this);
		// Loaded once; its id goes into the purchase payload and the consume check, so both must
		// see the same user.
		user = userHelper.loadUser();

		animation_bottom_show = AnimationUtils.loadAnimation(this,
				R.anim.animation_bottom_show);
		animation_bottom_hide = AnimationUtils.loadAnimation(this,
				R.anim.animation_bottom_hide);
		// Keeps the bottom bar in its hidden end state after the animation, because exitScrean
		// plays it just before leaving the screen.
		animation_bottom_hide.setFillAfter(true);

		bottomCOntainerL = (LinearLayout) findViewById(R.id.bottomContainerL);

		balanceT = (TextView) findViewById(R.id.balanceT);

		betslipI = (ImageView) findViewById(R.id.betslipI);
		betslipI.setImageResource(R.drawable.betslip_button_selected);

		lastWeekT = (AutoResizeTextView) findViewById(R.id.lastWeekT);
		lastMonthT = (AutoResizeTextView) findViewById(R.id.lastMonthT);
		allT = (AutoResizeTextView) findViewById(R.id.allT);

		lastWeekT.setTypeface(fonts.fontBold);
		lastMonthT.setTypeface(fonts.fontBold);
		allT.setTypeface(fonts.fontBold);

		lastWeekT.setTextColor(getResources().getColor(
				R.color.betSlipFinishNewActiveColor));
		lastMonthT.setTextColor(getResources().getColor(
				R.color.betSlipFinishNewActiveColor));
		allT.setTextColor(getResources().getColor(
				R.color.betSlipFinishNewActiveColor));

		historyT = (AutoResizeTextView) findViewById(R.id.historyT);
		historyT.setTextColor(getResources().getColor(
				R.color.betSlipFinishNewActiveColor));
		historyT.setTypeface(fonts.fontBold);

		newT = (AutoResizeTextView) findViewById(R.id.newT);
		newT.setTextColor(getResources().getColor(
				R.color.betSlipFinishNewActiveColor));
		newT.setTypeface(fonts.fontBold);

		activeT = (AutoResizeTextView) findViewById(R.id.activeT);
		activeT.setTextColor(getResources().getColor(
				R.color.betSlipFinishNewActiveColor));
		activeT.setTypeface(fonts.fontBold);

		loadingI = (ImageView) findViewById(R.id.loadingI);
		// The loading image's background must be an AnimationDrawable, or this cast fails.
		loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();

		historyR = (RelativeLayout) findViewById(R.id.historyR);
		newR = (RelativeLayout) findViewById(R.id.newR);
		newR.setSoundEffectsEnabled(false);
		newR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userHelper.loadUserSound() && appState != null)
					appState.soundMenager.playClick();
				historyR
						.setBackgroundResource(R.drawable.blue_header_button);
				newR.setBackgroundResource(R.drawable.blue_header_button_selected);
				// Leaves for the new bet slip screen after the exit animation.
				exitScrean(0);
			}
		});
		activeR = (RelativeLayout) findViewById(R.id.activeR);
		activeR.setSoundEffectsEnabled(false);
		activeR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userHelper.loadUserSound() && appState != null)
					appState.soundMenager.playClick();
				historyR
						.setBackgroundResource(R.drawable.blue_header_button);
				activeR.setBackgroundResource(R.drawable.blue_header_button_selected);
				// Leaves for the active bet slip screen after the exit animation.
				exitScrean(1);
			}
		});

		lastWeekR = (RelativeLayout) findViewById(R.id.lastWeekR);
		// Starts selected to match currentType 0, the range the first Worker loads.
		lastWeekR.setBackgroundResource(R.drawable.history_time_select_button_selected);
		lastWeekR.setSoundEffectsEnabled(false);
		lastWeekR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userHelper.loadUserSound() && appState != null)
					appState.soundMenager.playClick();
				showInterstitialClick();
				// Tapping the range already shown only plays the sound and the interstitial; it
				// does not reload.
				if (currentType != 0) {
					unselectButton();
					lastWeekR.setBackgroundResource(R.drawable.history_time_select_button_selected);
					// Resets to offset 0 so the new range is listed from its first ticket.
					loadTicket(0, 0);
					easyTracker
							.send(MapBuilder
									.createEvent("ui_action",
											"betsliphistory_button_click",
											"two_days", null).build());
				}
			}
		});

		lastMonthR = (RelativeLayout) findViewById(R.id.lastMonthR);
		lastMonthR.setSoundEffectsEnabled(false);
		lastMonthR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInterstitialClick();
				if (userHelper.loadUserSound() && appState != null)
					appState.soundMenager.playClick();
				if (currentType != 1) {
					unselectButton();
					lastMonthR.setBackgroundResource(R.drawable.history_time_select_button_selected);
					loadTicket(0, 1);
					easyTracker
							.send(MapBuilder
									.createEvent("ui_action",
											"betsliphistory_button_click",
											"week", null).build());
				}
			}
		});

		allR = (RelativeLayout) findViewById(R.id.allR);
		allR.setSoundEffectsEnabled(false);
		allR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInterstitialClick();
				if (userHelper.loadUserSound() && appState != null)
					appState.soundMenager.playClick();
				if (currentType != 2) {
					unselectButton();
					allR.setBackgroundResource(R.drawable.history_time_select_button_selected);
					loadTicket(0, 2);
					easyTracker
							.send(MapBuilder
									.createEvent("ui_action",
											"betsliphistory_button_click",
											"month", null).build());
				}
			}
		});

		// bottom
		bottomCOntainerL.setVisibility(View.VISIBLE);
		bottomCOntainerL.startAnimation(animation_bottom_show);

		if (userHelper.loadUserSound() && appState != null)
			appState.soundMenager.playLockup();

		// /////////////// <<THREE LEVEL DATA>>
		// //////////////////////////////

		ticketParsaer = new TicketParser(this);
		manager = new InMemoryTreeStateManager<Long>();
		treeBuilder = new TreeBuilder<Long>(manager);

		treeView = (TreeViewList) findViewById(R.id.mainTreeView);

		treeView.setDivider(null);

		// Built over the fresh, still empty parser; the Worker started below fills it, and
		// bindThreeLevelData then replaces this adapter.
		betSlipHistoryAdapter = new BetSlipHistoryAdapter(this, selected,
				manager, LEVEL_NUMBER, ticketParsaer.getTickets(), false);
		treeView.setAdapter(betSlipHistoryAdapter);

		treeView.setSoundEffectsEnabled(false);

		// ///////////// <<END THREE LEVEL DATA>>
		// //////////////////////////////////

		Worker worker = new Worker();
		// First page: currentType 0 and currentOffset 0.
		worker.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appState == null) {
			finish();
		} else {
			// Shows the stored balance until a successful Worker replaces it with the parser's
			// balance.
			balanceT.setText(String.valueOf(userHelper.loadUser().getBalance()));
			// [TAGS] setter
			noBetSlipT.setText(UIAplication.tags.meMap.get("noTicketsHistory"));

			AutoResizeTextView titleT = (AutoResizeTextView) findViewById(R.id.titleT);
			titleT.setText(UIAplication.tags.meMap.get("betSlip"));

			lastWeekT.setText(UIAplication.tags.meMap.get("hWeekBtn"));
			lastMonthT.setText(UIAplication.tags.meMap.get("hMonthBtn"));
			allT.setText(UIAplication.tags.meMap.get("hAllBtn"));
			historyT.setText(UIAplication.tags.meMap.get("historyBtn"));
			newT.setText(UIAplication.tags.meMap.get("newBtn"));
			activeT.setText(UIAplication.tags.meMap.get("activeBtn"));
		}
	}

	/**
	 * Clears the selected look from all three range buttons before the caller marks the new one.
	 */
	private void unselectButton() {
		lastWeekR.setBackgroundResource(R.drawable.history_time_select_button);
		lastMonthR.setBackgroundResource(R.drawable.history_time_select_button);
		allR.setBackgroundResource(R.drawable.history_time_select_button);
	}

	/**
	 * Resets paging and swaps in a new parser, tree manager and builder, so the next bind lists
	 * only the new range. If rows are on screen, they first play a fade-and-slide-out, and the
	 * Worker starts when that ends; otherwise the spinner shows and the Worker starts at once.
	 */
	private void loadTicket(int offset, int type) {
		currentOffset = offset;
		currentType = type;

		ticketParsaer = new TicketParser(this);
		manager = new InMemoryTreeStateManager<Long>();
		treeBuilder = new TreeBuilder<Long>(manager);

		// Registered again because the Worker also re-registers it only on success.
		treeView.setOnScrollListener(this);
		// ////Animation
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		// Y moves from 0 to -1 of each row's own height, so every row slides up by its height
		// while fading out.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		set.setFillAfter(true);

		treeView.setVisibility(View.GONE);
		treeView.setVisibility(View.VISIBLE);

		// A delay of 0.25 staggers the rows by a quarter of the 100 ms duration, that is 25 ms
		// apart.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);

		// Reverse order makes the last visible row leave first.
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		noBetSlipT.setVisibility(View.GONE);

		if (treeView.getChildCount() > 0) {
			treeView.setLayoutAnimation(controller);
			Animation.AnimationListener listener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if (userHelper.loadUserSound() && appState != null)
						appState.soundMenager.playSwooshin();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The controller is removed so later layout passes of the list don't replay
					// the exit.
					treeView.setLayoutAnimation(null);
					loadingFrameAnimation.start();
					loadingI.setVisibility(View.VISIBLE);
					Worker worker = new Worker();
					worker.execute();
				}
			};
			treeView.setLayoutAnimationListener(listener);

		} else {
			treeView.setVisibility(View.GONE);
			loadingFrameAnimation.start();
			loadingI.setVisibility(View.VISIBLE);
			Worker worker = new Worker();
			worker.execute();
		}
	}

	/**
	 * Builds a new adapter over the current manager and tickets, then adds one root per ticket
	 * from currentOffset to the end, each with one child per game. A child id is (i+1)*threeLevelI
	 * + (j+1)*threeLevelJ; for ticket index 2 and game index 0 that is 3*threeLevelI +
	 * 1*threeLevelJ. The adapter is notified once after all nodes are added.
	 */
	private void bindThreeLevelData() {

		treeView = (TreeViewList) findViewById(R.id.mainTreeView);
		treeView.setDivider(null);
		betSlipHistoryAdapter = new BetSlipHistoryAdapter(this, selected,
				manager, LEVEL_NUMBER, ticketParsaer.getTickets(), false);
		treeView.setAdapter(betSlipHistoryAdapter);

		treeView.setVisibility(View.VISIBLE);
		// The entry animation, mirroring the exit in loadTicket, runs only for the first page, so
		// appended pages don't replay it.
		if (currentOffset == 0) {
			AnimationSet set = new AnimationSet(true);

			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(100);
			set.addAnimation(animation);

			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(100);
			set.addAnimation(animation);

			LayoutAnimationController controller = new LayoutAnimationController(
					set, 0.25f);

			treeView.setLayoutAnimation(controller);
			Animation.AnimationListener listener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if (userHelper.loadUserSound() && appState != null)
						appState.soundMenager.playSwooshin();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					treeView.setLayoutAnimation(null);
				}
			};
			treeView.setLayoutAnimationListener(listener);

		}

		// Counts up by one for each ticket added, so it ends as the new offset.
		int pom = currentOffset;

		if (appState != null) {
			int iOffset = 0;
			int jOffset = 0;

			// The loop runs over the whole ticket list but starts at currentOffset, so tickets
			// that already have nodes are not added twice.
			for (int i = currentOffset; i < ticketParsaer.getTickets().size(); i++) {
				pom++;
				iOffset = (i + 1) * appState.threeLevelI;
				treeBuilder.sequentiallyAddNextNode((long) i, 0);

				for (int j = 0; j < ticketParsaer.getTickets().get(i).getGames()
						.size(); j++) {
					jOffset = (j + 1) * appState.threeLevelJ;
					treeBuilder
							.addRelation((long) i, (long) (iOffset + jOffset));
				}
				// Collapsed so each ticket first shows only its own row.
				manager.collapseChildren((long) i);
			}
		}
		betSlipHistoryAdapter.notifyDataSetChanged();

		// No ticket added means the end of the list: for example, offset 30 with 30 tickets leaves
		// pom at 30 and stops onScroll paging, while offset 20 with 30 tickets moves the offset to
		// 30 and keeps paging on.
		if (currentOffset == pom) {
			flag_loading = true;
		} else {
			flag_loading = false;
		}
		currentOffset = pom;
	}

	/**
	 * Every execute in this class passes no arguments, so only the fetch for currentType and
	 * currentOffset runs; the three-argument throwGame branch is never taken from here.
	 */
	private class Worker extends AsyncTask<String, Integer, Integer> {

		int returnValue = -1;

		@Override
		protected Integer doInBackground(String... params) {

			try {
				if (params.length == 3) {
					ticketParsaer.throwGame(params[0], params[1], params[2]);
				}
				// The code is read in onPostExecute as 1 success, -2 maintenance, -3 update,
				// anything else no connection; a thrown exception leaves -1.
				returnValue = ticketParsaer.getUserTickets(currentType,
						currentOffset);
			} catch (Exception e) {
			}
			return returnValue;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Skips all UI work when the activity is finishing, since the task can outlive it.
			if (!BetslipHistoryActivity.this.isFinishing()) {

				loadingI.clearAnimation();
				loadingFrameAnimation.stop();
				loadingFrameAnimation.setVisible(false, true);
				loadingI.setVisibility(View.GONE);

				if (result == 1) {
					// Re-registered only on success, so paging resumes after a good response.
					treeView.setOnScrollListener(BetslipHistoryActivity.this);

					if (ticketParsaer.getTickets().size() > 0) {
						noBetSlipT.setVisibility(View.GONE);
						bindThreeLevelData();
					} else {
						noBetSlipT.setVisibility(View.VISIBLE);
					}
					// Two decimals: a balance of 12.5 is shown as 12.50.
					balanceT.setText(String.format("%1$.2f",
							ticketParsaer.getBalance()));
				} else if (result == -2) {

					Intent intent = new Intent(BetslipHistoryActivity.this,
							MaintenanceActivity.class);
					// Request codes 2000 and 3000 are matched in onActivityResult to finish, retry
					// or open the store.
					startActivityForResult(intent, 2000);
				} else if (result == -3) {

					Intent intent = new Intent(BetslipHistoryActivity.this,
							UpdateActivity.class);
					startActivityForResult(intent, 3000);
				} else {
					if (!BetslipHistoryActivity.this.isFinishing()) {
						NoInternetDialog dialog = new NoInternetDialog(
								BetslipHistoryActivity.this);
						dialog.show();
					}
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Restarts the frame animation whenever the window regains focus while the spinner is
		// still visible.
		if (hasFocus && loadingI.getVisibility() == View.VISIBLE) {
			loadingFrameAnimation.start();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onScroll(AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {

		// With first visible 10, 5 visible and 15 in total, lastItem is 15, which equals the
		// total, so the next page is requested.
		int lastItem = firstVisibleItem + visibleItemCount;

		if (lastItem == totalItemCount) {
			// An empty list never triggers a load, so an empty range does not keep polling.
			if (totalItemCount != 0)
				if (!flag_loading) {
					// Set before execute so the scroll events that follow don't start duplicate
					// requests.
					flag_loading = true;
					Worker worker = new Worker();
					worker.execute();
				}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Params are three ';'-joined lists of ticket ids, game ids and odd values, matched by
	 * position. Each triple goes to throwGame, and the triples that don't return 1 are joined back
	 * and saved as the pending lists, with "0" meaning none pending.
	 */
	class WorkerRemove extends AsyncTask<String, Integer, Integer> {

		int returnValue = -1;

		@Override
		protected Integer doInBackground(String... params) {

			try {
				if (params.length == 3) {
					String delimiter = ";";
					// If tgid or tuov has fewer entries than ttid, indexing throws, the exception
					// is swallowed and the stored lists stay as they were.
					String[] tempTID = params[0].split(delimiter);
					String[] tempGID = params[1].split(delimiter);
					String[] tempUOV = params[2].split(delimiter);

					String pomTid, pomGid, pomUov;
					pomTid = pomGid = pomUov = "";
					for (int i = 0; i < tempTID.length; i++) {
						// Example: ttid "5;7" where 5 returns 1 and 7 fails leaves ttid saved as
						// "7"; the task's result is the last throwGame code.
						returnValue = ticketParsaer.throwGame(tempTID[i],
								tempGID[i], tempUOV[i]);
						if (returnValue != 1) {
							if (pomTid.length() != 0) {
								pomTid += ";";
								pomGid += ";";
								pomUov += ";";
							}
							pomTid += tempTID[i];
							pomGid += tempGID[i];
							pomUov += tempUOV[i];
						}
					}
					if (pomTid.length() == 0) {
						userHelper.saveToPreff("ttid", "0");
						userHelper.saveToPreff("tgid", "0");
						userHelper.saveToPreff("tuov", "0");
					} else {
						userHelper.saveToPreff("ttid", pomTid);
						userHelper.saveToPreff("tgid", pomGid);
						userHelper.saveToPreff("tuov", pomUov);
					}
				}
			} catch (Exception e) {
			}
			return returnValue;
		}

		/**
		 * Whatever the outcome, the first page of the current range is reloaded so the tree shows
		 * the changed tickets.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			loadingI.clearAnimation();
			loadingFrameAnimation.stop();
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);
			loadTicket(0, currentType);
		}
	}

	/**
	 * Request 100 reloads the list; 1500 and 555 end a share; 2000 and 3000 answer the maintenance
	 * and update screens opened by the Worker.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& requestCode == 100) {
			treeView.setVisibility(View.GONE);
			loadingFrameAnimation.start();
			loadTicket(0, currentType);
		}
		if (requestCode == 1500) {

			if (resultCode == RESULT_OK) {

				Toast.makeText(this,
						UIAplication.tags.meMap.get("shareAlertMsg"),
						Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this,
						UIAplication.tags.meMap.get("faceErrorMsg"),
						Toast.LENGTH_SHORT).show();
				treeView.setVisibility(View.GONE);

				loadingFrameAnimation.start();
				loadTicket(0, currentType);

			}
			// Cleared in both branches so the adapter accepts another share click.
			betSlipHistoryAdapter.setClickOnShare(false);
		}
		if (requestCode == 555) {

			betSlipHistoryAdapter.setClickOnShare(false);

			if (resultCode == RESULT_OK) {

				// A confirmed share is reported to the server, which may grant the share bonus.
				WorkerShare worker = new WorkerShare();
				worker.execute();

			} else {
				treeView.setVisibility(View.GONE);

				loadingFrameAnimation.start();
				loadTicket(0, currentType);

			}
		}
		if (requestCode == 2000) {

			if (resultCode == RESULT_OK) {
				// The maintenance screen's tryAgain set to false closes this screen; true or
				// missing keeps it open.
				if (data.hasExtra("tryAgain")) {
					if (!data.getBooleanExtra("tryAgain", false)) {
						finish();
					}
				}
			}
		} else if (requestCode == 3000) {

			if (resultCode == RESULT_OK) {
				if (data.hasExtra("update")) {
					// Declining the update closes the screen; accepting opens this package's store
					// listing and also closes it.
					if (!data.getBooleanExtra("update", false)) {
						finish();
					} else {
						final Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=" + getPackageName()));
						startActivity(intent);
						finish();
					}
				}
			}

		}
	}

	@Override
	public void onTwitterCanTweet() {

		// -1 means no ticket is chosen; otherwise the id is used as an index into the parser's
		// ticket list.
		if (betSlipHistoryAdapter.currentTicketId() != -1) {
			BetSlipImage betSlipImage = new BetSlipImage(this, ticketParsaer
					.getTickets().get(betSlipHistoryAdapter.currentTicketId()),
					userHelper.loadUserOddsType());
			betSlipHistoryAdapter.twitterHelper.shareTicketOnTwitter(betSlipImage
					.createBitmap());
			betSlipHistoryAdapter.setClickOnShare(false);

		}
	}

	@Override
	public void onTwitterTweetFinished(boolean status) {
		// A posted tweet is reported like any other share; a failed one only hides the spinner
		// that onTwitterStartShareing showed.
		if (status) {
			betSlipHistoryAdapter.setClickOnShare(false);
			WorkerShare worker = new WorkerShare();
			worker.execute();
		} else {
			loadingFrameAnimation.stop();
			loadingI.setVisibility(View.GONE);
		}

	}

	@Override
	public void onTwitterAddedFriend(boolean status) {

	}

	@Override
	public void onTwitterStartShareing() {

		loadingI.setVisibility(View.VISIBLE);
		loadingFrameAnimation.start();

	}

	@Override
	public void onNoInternetButtonClose() {

	}

	/**
	 * 0 opens the new bet slip screen and 1 the active one; these are the only values passed in
	 * this class. Rows on screen first slide out, then the next screen starts with hold
	 * transitions and this one finishes.
	 */
	void exitScrean(final int activity) {
		if (userHelper.loadUserSound() && appState != null)
			appState.soundMenager.playLockdown();

		bottomCOntainerL.startAnimation(animation_bottom_hide);
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		set.setFillAfter(true);

		treeView.setVisibility(View.GONE);
		treeView.setVisibility(View.VISIBLE);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);

		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);

		if (treeView.getChildCount() > 0) {
			treeView.setLayoutAnimation(controller);
			Animation.AnimationListener listener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = null;
					if (activity == 0) {
						intent = new Intent(BetslipHistoryActivity.this,
								BetSlipActivity.class);
					} else if (activity == 1) {
						intent = new Intent(BetslipHistoryActivity.this,
								BetSlipActiveActivity.class);
					}
					// Finishing removes this screen from the back stack, so going back does not
					// return to it.
					startActivity(intent);
					overridePendingTransition(R.anim.hold, R.anim.hold);
					finish();
				}
			};
			treeView.setLayoutAnimationListener(listener);

		} else {
			Intent intent = null;
			if (activity == 0) {
				intent = new Intent(BetslipHistoryActivity.this,
						BetSlipActivity.class);
			} else if (activity == 1) {
				intent = new Intent(BetslipHistoryActivity.this,
						BetSlipActiveActivity.class);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.hold, R.anim.hold);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		easyTracker.activityStart(this);

		// A stored user id of 0 or below means no signed-in user, so the screen closes.
		if (userHelper.loadUser().getId() <= 0) {
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		easyTracker.activityStop(this);
	}

	@Override
	public void onNoInternetBackClose() {

	}

	/**
	 * Sends the nine purchase fields, in the order given by the billing listener, to submitP; only
	 * exactly nine params send anything, and the result is not used.
	 */
	class WorkerSubmitP extends AsyncTask<String, Integer, Integer> {

		int returnValue = -1;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				if (params.length == 9) {
					returnValue = parser.submitP(params[0], params[1],
							params[2], params[3], params[4], params[5],
							params[6], params[7], params[8]);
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

	/**
	 * Reports a share for the current ticket unless the ticket is already marked as shared, in
	 * which case it returns 0, so only a first share can mark it. On 1 it marks the ticket,
	 * refreshes the balance from the stored user and adds a notification; the share toast is shown
	 * for any result.
	 */
	private class WorkerShare extends AsyncTask<String, Integer, Integer> {

		int returnValue = -1;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				if (betSlipHistoryAdapter.currentTicketId() > -1) {
					if (!ticketParsaer.getTickets()
							.get(betSlipHistoryAdapter.currentTicketId())
							.isShareHistory()) {
						UserStatsFinancesParser parser = new UserStatsFinancesParser(
								BetslipHistoryActivity.this);
						returnValue = parser
								.shareTicket(
										ticketParsaer.getTickets()
												.get(betSlipHistoryAdapter
														.currentTicketId())
												.getId(), 1);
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
			loadingFrameAnimation.stop();
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);

			if (result == 1
					&& betSlipHistoryAdapter.currentTicketId() > -1) {

				ticketParsaer
						.getTickets()
						.get(betSlipHistoryAdapter.currentTicketId())
						.setShareHistory(true);
				balanceT.setText(String.format("%1$.2f", userHelper
						.loadUser().getBalance()));
				userHelper.addInGameNotification("-1", UIAplication.tags.meMap.get("extraCoins"));
			}

			Toast.makeText(BetslipHistoryActivity.this, UIAplication.tags.meMap.get("shareAlertMsg"), Toast.LENGTH_SHORT)
					.show();
		}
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
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		startActivity(intent);
		finish();

	}

	/**
	 * The payload is package name + SKU + user id; the consume listener requires the same string,
	 * so a purchase made for another user or SKU is consumed without removing anything.
	 */
	String removebetmatchSKU = "removebetmatch";
	IabHelper mHelper;
	/**
	 * Request code 11111 is the one the purchase result comes back with; the runnable does nothing
	 * while mHelper is null.
	 */
	Runnable removebetmatchPurchase = new Runnable() {
		public void run() {
			if (mHelper != null)
				mHelper.launchPurchaseFlow(
						BetslipHistoryActivity.this,
						removebetmatchSKU,
						11111,
						mPurchaseFinishedListenerr,
						getPackageName() + removebetmatchSKU
								+ String.valueOf(user.getId()));
		}
	};

	/**
	 * A failed purchase is ignored. On success the purchase is reported, consumed (the removal
	 * itself runs in the consume listener), and under the condition below WorkTaskPackages runs.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListenerr = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				return;
			}
			WorkerSubmitP worker = new WorkerSubmitP();
			worker.execute(purchase.getOrderId(), purchase.getSku(),
					String.valueOf(purchase.getPurchaseTime()),
					String.valueOf(purchase.getPurchaseState()),
					purchase.getDeveloperPayload(), purchase.getToken(),
					purchase.getPackageName(), purchase.getSignature(),
					purchase.getOriginalJson());

			mHelper.consumeAsync(purchase, mConsumeFinishedListener);

			if (!purchase.getOrderId().contains("12999763169054705758") || purchase.getToken().length()<17) {
				WorkTaskPackages workTaskPackages = new WorkTaskPackages();
				workTaskPackages.execute();
			}
		}
	};

	/**
	 * Sends the current user id and the result of allPN to packageNames in the background; its
	 * result is not used.
	 */
	class WorkTaskPackages extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... arg0) {
			FishyUserParser fParser = new FishyUserParser(BetslipHistoryActivity.this);
			FishyUserHelper fHelper = new FishyUserHelper(BetslipHistoryActivity.this);
			fParser.packageNames(BetslipHistoryActivity.this.user.getId(), fHelper.allPN());
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	/**
	 * After a matching consume, appends tIdA, gIdA and userOddValueA to the three pending lists in
	 * preferences, then runs WorkerRemove over all of them, so removals that failed earlier are
	 * retried too.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				if (purchase.getSku().equalsIgnoreCase(removebetmatchSKU)
						&& purchase
								.getDeveloperPayload()
								.equalsIgnoreCase(
										getPackageName() + removebetmatchSKU
												+ String.valueOf(user.getId()))) {
					easyTracker
							.send(MapBuilder
									.createEvent("buyInApp", "removeBet",
											String.valueOf(user.getId()), null)
									.build());
					String pomTid, pomGid, pomUov;
					pomTid = userHelper.getFromPreff("ttid");
					// "0" stands for an empty list: ttid "0" with tIdA 42 becomes "42", while ttid
					// "7" becomes "7;42".
					if (pomTid.equalsIgnoreCase("0")) {
						pomTid = String.valueOf(tIdA);
						userHelper.saveToPreff("ttid", pomTid);
					} else {
						pomTid += ";";
						pomTid += String.valueOf(tIdA);
						userHelper.saveToPreff("ttid", pomTid);
					}

					pomGid = userHelper.getFromPreff("tgid");
					if (pomGid.equalsIgnoreCase("0")) {
						pomGid = String.valueOf(gIdA);
						userHelper.saveToPreff("tgid", pomGid);
					} else {
						pomGid += ";";
						pomGid += String.valueOf(gIdA);
						userHelper.saveToPreff("tgid", pomGid);
					}

					pomUov = userHelper.getFromPreff("tuov");
					if (pomUov.equalsIgnoreCase("0")) {
						pomUov = String.valueOf(userOddValueA);
						userHelper.saveToPreff("tuov", pomUov);
					} else {
						pomUov += ";";
						pomUov += String.valueOf(userOddValueA);
						userHelper.saveToPreff("tuov", pomUov);
					}
					loadingI.setVisibility(View.VISIBLE);
					loadingFrameAnimation.start();

					WorkerRemove workerR = new WorkerRemove();
					workerR.execute(pomTid, pomGid, pomUov);
				}
			}
		}
	};

	/**
	 * The ticket, game and odd value of the removal being paid for; the consume listener reads
	 * them when the purchase completes.
	 */
	int tIdA, gIdA;
	float userOddValueA;

	// interstitial state, updated by the ad listeners
	boolean showInterst = false;

	/**
	 * Created only when the primary interstitial fails to load.
	 */
	InterstitialAd interstitialAd;

}
