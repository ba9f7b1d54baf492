/*
 * Runs the bet slip screen: it lists the games in the application's shared betSlipGames list,
 * keeps a stake, shows the combined odds and potential return, and submits the slip as one ticket.
 * Stake edits come from the text field's action, the keyboard back event, and the plus and minus
 * buttons. Each path clamps the stake and then calls refoundsCount, which also refreshes the odds
 * label. The place-bet button runs Worker off the UI thread, and onPostExecute routes the returned
 * status code to a confirmation screen, a dialog or another activity, whose results come back
 * through onActivityResult. The header buttons animate the list away and switch to the active or
 * history screens.
 */
package com.Syrarex.Football;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.analytics.tracking.android.EasyTracker;
import com.helper.AutoResizeTextView;
import com.helper.BetSlipNewAdapter;
import com.helper.DecimalDigitsInputFilter;
import com.helper.EditTextBackEvent;
import com.helper.Fonts;
import com.helper.OddsConverter;
import com.helper.UserHelper;
import com.models.User;
import com.raltefen.TicketStatusParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Serves as the adapter's remove callback, the no-internet and app-exit dialog callbacks, and the
 * stake field's keyboard-back listener, so those components call back into this screen.
 */
public class BetSlipActivity extends CMSFragmentActivity implements BetSlipNewAdapter.OnRemoveGameListener,NoInternetDialog.OnNoInternetDialogCloseListener,OnAppExitDialog.OnAppExitDialogCloseListener,EditTextBackEvent.EditTextImeBackListener {

	/**
	 * Application object whose betSlipGames list is the slip itself; it is read, cleared and
	 * updated here and by the adapter, and a null value makes onCreate finish at once.
	 */
	UIAplication appState;

	AutoResizeTextView placeBetT;

	ListView listview;
	OddsConverter oddsConvertor;
	UserHelper userHelper;
	/**
	 * Read from the "start" intent extra; 0 shows the container immediately, while 1 lets onResume
	 * slide the header in before the list appears.
	 */
	int start = 0;
	/**
	 * Its balance is the upper bound for every stake clamp; it is reloaded after a ticket is
	 * placed so later clamps use the new balance.
	 */
	User user;

	RelativeLayout placeBetR;
	private TextView balanceT;
	ImageView loadingI;
	RelativeLayout loadingR;

	EditTextBackEvent totalStakeET;
	RelativeLayout historyR, newR, activeR;

	TicketStatusParser tp;
	AutoResizeTextView historyT, newT, activeT, totalStakeLabelT,
			refoundsLabelT, refoundsT, totalOdds;

	LinearLayout containerL;
	RelativeLayout footerContainerR;
	Animation animation_top_show,
			animation_bottom_show, animation_bottom_hide;

	ImageView betslipI;
	LinearLayout bottomCOntainerL;
	private BetSlipNewAdapter mAdapter;
	Fonts fonts;
	/**
	 * True only until the first onResume, so the entry animations and sound play once per activity
	 * instance.
	 */
	boolean showAnimation = true;
	AnimationDrawable loadingFrameAnimation;

	 DecimalFormat df = new DecimalFormat();
	ImageView minusI,  plusI;
	/**
	 * Current stake in account units; the clamps keep it at or above the stored minimum and at or
	 * below the user's balance, and Worker sends this value.
	 */
	double stake = 0;
	TextView betSlipCountT;
	RelativeLayout betSlipCountR;
	Animation addBetslipAnimation, removeBetslipAnimation;

	/**
	 * Blocks repeated taps on the place-bet button; onPostExecute clears it once the request has
	 * finished.
	 */
	boolean placeBetInProgress=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bet_slip);
		loadScreenInterstitial(new BetSlipInterstitialListener(this));
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		appState = ((UIAplication) getApplication());
		// Without the application object there is no slip to show, so the screen closes before any
		// view is set up.
		if (appState == null) {
			finish();
		} else {
			userHelper = new UserHelper(BetSlipActivity.this);
			oddsConvertor = new OddsConverter();
			fonts = new Fonts(BetSlipActivity.this);
			// The stake starts at the stored minimum. The field text and stake are reset to this
			// value after a ticket is placed.
			stake = userHelper.getFromPreffDouble("minStake");

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("start")) {
					start = bundle.getInt("start");
				}
			}

			balanceT = (TextView) findViewById(R.id.balanceT);
			containerL = (LinearLayout) findViewById(R.id.containerL);
			// When start is 1 the container stays in its layout state until the header animation's
			// start callback makes it visible.
			if (start == 0)
				containerL.setVisibility(View.VISIBLE);
			animation_top_show = AnimationUtils.loadAnimation(
					BetSlipActivity.this, R.anim.animation_top_show_blue_header);
			animation_bottom_show = AnimationUtils.loadAnimation(
					BetSlipActivity.this, R.anim.animation_bottom_show);
			animation_bottom_hide = AnimationUtils.loadAnimation(
					BetSlipActivity.this, R.anim.animation_bottom_hide);
			// Keeps the bottom bar in its hidden end state after exitScrean plays this animation;
			// onResume makes it visible again.
			animation_bottom_hide.setFillAfter(true);
			betSlipCountT = (TextView) findViewById(R.id.betSlipCountT);
			betSlipCountR = (RelativeLayout) findViewById(R.id.betSlipCountR);
			addBetslipAnimation = AnimationUtils.loadAnimation(
					BetSlipActivity.this, R.anim.add_betslip_animation);
			removeBetslipAnimation = AnimationUtils.loadAnimation(
					BetSlipActivity.this, R.anim.remove_all_betslip_animation);

			user = userHelper.loadUser();

			footerContainerR = (RelativeLayout) findViewById(R.id.footerContainerR);
			bottomCOntainerL = (LinearLayout) findViewById(R.id.bottomContainerL);

			loadingR = (RelativeLayout) findViewById(R.id.loadingR);
			loadingI = (ImageView) findViewById(R.id.loadingI);
			loadingFrameAnimation = (AnimationDrawable) loadingI
					.getBackground();
			totalStakeET = (EditTextBackEvent) findViewById(R.id.totalStakeET);

			 totalStakeET.setOnEditTextImeBackListener(this);
			totalStakeET.setTypeface(fonts.font);

			placeBetR = (RelativeLayout) findViewById(R.id.placeBetR);
			// The button turns grey on an empty slip; onRemove applies the same rule whenever the
			// slip changes.
			if (appState != null) {
				if (appState.betSlipGames.size() == 0) {
					placeBetR
							.setBackgroundResource(R.drawable.button_placebet_grey);
				} else {
					placeBetR.setBackgroundResource(R.drawable.button_placebet);
				}
			}

			placeBetR.setSoundEffectsEnabled(false);
			placeBetR.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is raised before the emptiness check, so a second tap during a
					// request does nothing.
					if(!placeBetInProgress){
						placeBetInProgress=true;
						if (userHelper.loadUserSound()&&appState!=null) {
							appState.soundMenager.playClick();
						}
						if (appState != null) {
							// An empty slip sends nothing and leaves the loading overlay hidden.
							if (appState.betSlipGames.size() != 0) {
								
								loadingR.setVisibility(View.VISIBLE);
								// swallow clicks while the bet is being placed
								loadingR.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
								loadingFrameAnimation.start();
	
								// Counts every ticket submission on a static field shared across
								// the app, whatever the server later answers.
								UIAplication.numTicket++;
								// the stake typed last counts, with or without the keyboard's action
								onImeBack(totalStakeET, totalStakeET.getText().toString());
								new Worker().execute();
							}
						}
					}
				}
			});

			placeBetT = (AutoResizeTextView) findViewById(R.id.placeBetT);
			placeBetT.setTextColor(getResources().getColor(
					R.color.newBetSlipPlaceBetColor));
			placeBetT.setTypeface(fonts.fontBold);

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

			totalStakeLabelT = (AutoResizeTextView) findViewById(R.id.totalStakeLabelT);
			totalStakeLabelT.setTextColor(getResources().getColor(
					R.color.newBetSlipLabelColor));
			totalStakeLabelT.setTypeface(fonts.fontBold);
			refoundsLabelT = (AutoResizeTextView) findViewById(R.id.refoundsLabelT);
			refoundsLabelT.setTextColor(getResources().getColor(
					R.color.newBetSlipLabelColor));
			refoundsLabelT.setTypeface(fonts.fontBold);
			totalOdds = (AutoResizeTextView) findViewById(R.id.totalOdds);
			totalOdds.setTextColor(getResources().getColor(
					R.color.newBetSlipLabelColor));
			totalOdds.setTypeface(fonts.fontBold);

			df = new DecimalFormat();
			// With at most two decimals and the default of zero minimum decimals, 10.0 shows as
			// "10" and 7.5 as "7.5".
			df.setMaximumFractionDigits(2);
			// plain numbers, as the stake field takes and Double reads them back
			df.setGroupingUsed(false);
			df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
			totalStakeET.setText(df.format(userHelper
					.getFromPreffDouble("minStake")));
			totalStakeET.setTextColor(getResources().getColor(
					R.color.newBetSlipStakeCurrentColor));
			totalStakeET
					.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
							1000, 2) });

			// The editor action repeats the clamp from onImeBack. It returns false so the editor's
			// own handling of the action still runs.
			totalStakeET
					.setOnEditorActionListener(new OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v,
								int actionId, KeyEvent event) {
							try {
								double d = Double
										.parseDouble(totalStakeET
												.getText().toString());
								stake = d;
								// A value equal to the minimum also takes this branch. For
								// example, with a minimum of 1 and a balance of 50, typing 0.5
								// gives 1, typing 80 gives 50, and typing 20 stays 20.
								if (d <= userHelper
										.getFromPreffDouble("minStake")) {
									stake = userHelper
											.getFromPreffDouble("minStake");
									totalStakeET.setText(df.format(userHelper
											.getFromPreffDouble("minStake")));
								} else {
									if (d > user.getBalance()) {
										stake = user.getBalance();
										totalStakeET.setText(df.format(user
												.getBalance()));
									}
								}

							} catch (NumberFormatException nfe) {

								stake = userHelper
										.getFromPreffDouble("minStake");
								totalStakeET.setText(df.format(userHelper.getFromPreffDouble("minStake")));

							}
							refoundsT
									.setText(df.format(refoundsCount(stake)));

							return false;
						}

					});
			refoundsT = (AutoResizeTextView) findViewById(R.id.refoundsT);
			refoundsT.setTextColor(Color.parseColor("#595959"));
			refoundsT.setTypeface(fonts.font);

			// The initial potential return is computed from the text just written to the field, so
			// it matches what the user sees.
			double value = userHelper.getFromPreffDouble("minStake");
			try {
				value = Double.valueOf(totalStakeET.getText().toString());
			} catch (NumberFormatException nfe) {
				value = userHelper.getFromPreffDouble("minStake");
				totalStakeET.setText(df.format(userHelper
						.getFromPreffDouble("minStake")));
			}

			refoundsT.setText(df.format(refoundsCount(value)));

			betslipI = (ImageView) findViewById(R.id.betslipI);
			betslipI.setImageResource(R.drawable.betslip_button_selected);

			betSlipCountR = (RelativeLayout) findViewById(R.id.betSlipCountR);
			betSlipCountR.setVisibility(View.VISIBLE);
			betSlipCountT = (TextView) findViewById(R.id.betSlipCountT);
			// The badge shows the slip's game count and is hidden when the slip is empty.
			if (appState != null) {
				betSlipCountT.setText(String.valueOf(appState.betSlipGames.size()));
				if(appState.betSlipGames.size()==0){
					betSlipCountR.setVisibility(View.GONE);
				}
			}

			// The adapter is built from the application's slip; it calls onRemove when a game is
			// removed.
			mAdapter = new BetSlipNewAdapter(BetSlipActivity.this);
			listview = (ListView) findViewById(R.id.listView1);
			listview.setAdapter(mAdapter);

			minusI = (ImageView) findViewById(R.id.minusI);
			minusI.setSoundEffectsEnabled(false);
			minusI.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userHelper.loadUserSound()&&appState!=null) {
						appState.soundMenager.playClick();
					}
					// Each tap lowers the stake by a fixed 5 and only clamps at the minimum. For
					// example, with a minimum of 1, a stake of 3 becomes -2 and is then raised to
					// 1.
					stake = stake - 5;
					if (stake < userHelper.getFromPreffDouble("minStake")) {
						stake = userHelper.getFromPreffDouble("minStake");
					}
					totalStakeET.setText(df.format(stake));
					refoundsT.setText(df.format(refoundsCount(stake)));
				}
			});
			plusI = (ImageView) findViewById(R.id.plusI);

			plusI.setSoundEffectsEnabled(false);
			plusI.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userHelper.loadUserSound()&&appState!=null) {
						appState.soundMenager.playClick();
					}
					// Each tap raises the stake by 5 and only clamps at the balance. For example,
					// with a balance of 12, a stake of 10 becomes 15 and is then cut to 12.
					stake = stake + 5;
					if (stake > user.getBalance()) {
						stake = user.getBalance();
					}
					totalStakeET.setText(df.format(stake));
					refoundsT.setText(df.format(refoundsCount(stake)));
				}
			});

			newR = (RelativeLayout) findViewById(R.id.newR);
			historyR = (RelativeLayout) findViewById(R.id.historyR);

			historyR.setSoundEffectsEnabled(false);
			historyR.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userHelper.loadUserSound()&&appState!=null) {
						appState.soundMenager.playClick();
					}
					// Marks the chosen header tab before the exit animation starts.
					newR.setBackgroundResource(R.drawable.blue_header_button);
					historyR
							.setBackgroundResource(R.drawable.blue_header_button_selected);
					// Argument 1 opens the history screen once the list has animated out.
					exitScrean(1);
				}
			});

			activeR = (RelativeLayout) findViewById(R.id.activeR);

			activeR.setSoundEffectsEnabled(false);
			activeR.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userHelper.loadUserSound()&&appState!=null) {
						appState.soundMenager.playClick();
					}
					newR.setBackgroundResource(R.drawable.blue_header_button);
					activeR
							.setBackgroundResource(R.drawable.blue_header_button_selected);
					// Argument 0 opens the active-tickets screen once the list has animated out.
					exitScrean(0);
				}
			});
		}
	}

	// Sends the bet slip to the server; the result is the ticket status code
	private class Worker extends AsyncTask<String, Integer, Integer> {
		/**
		 * Defaults to -5, so any path that never reaches the server ends in the no-internet
		 * dialog.
		 */
		int returnValue = -5;

		@Override
		protected Integer doInBackground(String... params) {
				tp = new TicketStatusParser(BetSlipActivity.this);
				// The stake is sent as Java's double text. For example, a stake of 10 is sent as
				// "10.0".
				String bet = String.valueOf(stake);
				String idGame = "", oddType = "", oddValue = "";
				if (appState != null) {
					// Builds three parallel semicolon-joined strings in slip order. For example,
					// games with ids 12 and 15 give "12;15", and the odd types and odd values
					// follow the same order and count.
					for (int i = 0; i < appState.betSlipGames.size(); i++) {
						idGame = idGame
								+ String.valueOf(appState.betSlipGames.get(i)
										.getId());
						oddType += appState.betSlipGames.get(i).getUserGameOdd();
						oddValue += String.valueOf(appState.betSlipGames.get(i)
								.getUserGameOddValue());
						if (i != appState.betSlipGames.size() - 1) {
							idGame = idGame + ";";
							oddType += ";";
							oddValue += ";";
						}
					}
				}
				try {
					// A stake below the stored minimum is not sent and is reported the same way as
					// a failed connection.
					if(stake>=userHelper.getFromPreffDouble("minStake")){
					returnValue = tp.addTicket(bet, idGame, oddType, oddValue);
					}else{
						returnValue=-5;
					}
				} catch (Exception e) {
					 returnValue = -5;
				}
				// 1 from addTicket only means the call went through. The outcome shown to the user
				// is the ticket status the parser returns. Its -1 is a call that failed, shown as
				// no connection, as an exception is.
				if (returnValue == 1 ) {
					returnValue= tp.getStatusType();

				} else if (returnValue == -1) {
					returnValue = -5;
				}
			return returnValue;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			// No UI work is done for an activity that is already closing. In that case
			// placeBetInProgress also stays set.
			if (!isFinishing()) {
				placeBetInProgress=false;
				loadingI.clearAnimation();
				loadingFrameAnimation.setVisible(false, true);
				loadingR.setVisibility(View.GONE);
				loadingR.setOnClickListener(null);
				if (result == 1) {
					// Shows the balance reported by the parser after the ticket, with two
					// decimals.
					balanceT.setText(String.format("%1$.2f", tp.getUserBalance()));
					user = userHelper.loadUser();
					if (appState != null) {
						// On success the slip is emptied and the stake is reset. onRemove then
						// re-reads the reset field, animates the badge away and greys the button.
						appState.betSlipGames.clear();
					}

					stake = userHelper.getFromPreffDouble("minStake");
					totalStakeET.setText(df.format(userHelper
							.getFromPreffDouble("minStake")));
					refoundsT.setText("0");
					onRemove();
					Intent intent = new Intent(BetSlipActivity.this,
							BetSlipPlaced.class);
					// Request code 8888 lets onActivityResult count placed slips when the
					// confirmation screen returns.
					startActivityForResult(intent, 8888);
				} else if (result == -1) {

					if (appState != null) {
						// Copies each server-side game's status flag onto the slip game with the
						// same id. The inner loop stops at the first match, and ids with no match
						// are skipped.
						for (int j = 0; j < tp.getGames().size(); j++) {
							for (int z = 0; z < appState.betSlipGames.size(); z++) {
								if (tp.getGames().get(j).getId() == appState.betSlipGames
										.get(z).getId()) {
									appState.betSlipGames
											.get(z)
											.setStatusFlag(
													tp.getGames().get(j)
															.getStatusFlag());
									break;
								}
							}
						}
					}

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							BetSlipActivity.this);

					// set title
					alertDialogBuilder.setTitle(UIAplication.tags.meMap
							.get("badGamesPUtitle"));

					// set dialog message
					alertDialogBuilder
							.setMessage(
									UIAplication.tags.meMap.get("badGamesPUmsg"))
							.setCancelable(false)
							.setPositiveButton(
									UIAplication.tags.meMap.get("badGamesPUbtn"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.cancel();
										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					if (!isFinishing()) {
						alertDialog.show();
					}
				} else if (result == 0) {
					Intent intent = new Intent(BetSlipActivity.this,
							NoCoinsActivity.class);
					// Request code 15000 leads to the app-exit dialog if the no-coins screen
					// returns OK.
					startActivityForResult(intent, 15000);
				} else if (result == -5) {
					if (!isFinishing()) {
						NoInternetDialog noInternetDialog = new NoInternetDialog(
								BetSlipActivity.this);
						noInternetDialog.show();
					}
				} else if (result == -2) {
					// Request code 2000 lets onActivityResult decide whether to stay or close
					// after the maintenance screen.
					Intent intent = new Intent(BetSlipActivity.this,
							MaintenanceActivity.class);
					startActivityForResult(intent, 2000);
				} else if (result == -3) {
					// Request code 3000 lets onActivityResult open the store listing or close
					// after the update screen. Status codes not listed in these branches only hide
					// the loading overlay.
					Intent intent = new Intent(BetSlipActivity.this,
							UpdateActivity.class);
					startActivityForResult(intent, 3000);
				}
				// The list is rebuilt after every result, so it shows a cleared slip or the newly
				// set status flags.
				mAdapter = new BetSlipNewAdapter(BetSlipActivity.this);
				listview = (ListView) findViewById(R.id.listView1);
				listview.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * Labels are filled from the shared tag map on every resume, so text changes made elsewhere
	 * show up when the user returns.
	 */
	protected void onResume() {
		super.onResume();
		AutoResizeTextView titleT = (AutoResizeTextView) findViewById(R.id.titleT);
		titleT.setText(UIAplication.tags.meMap.get("betSlip"));
		placeBetT.setText(UIAplication.tags.meMap.get("placeBetBtn"));
		historyT.setText(UIAplication.tags.meMap.get("historyBtn"));
		newT.setText(UIAplication.tags.meMap.get("newBtn"));
		activeT.setText(UIAplication.tags.meMap.get("activeBtn"));
		totalStakeLabelT.setText(UIAplication.tags.meMap.get("betTitleLbl"));
		refoundsLabelT.setText(UIAplication.tags.meMap.get("refTitleLbl"));

		bottomCOntainerL.setVisibility(View.VISIBLE);
		bottomCOntainerL.startAnimation(animation_bottom_show);
		if (showAnimation) {
			showAnimation = false;
			listview.setVisibility(View.INVISIBLE);
			// When start is 1 the list appears only after the header animation ends; otherwise it
			// animates in right away.
			if (start == 1) {
				containerL.startAnimation(animation_top_show);
			} else {
				showGameList();
			}
			if (userHelper.loadUserSound()&&appState!=null) {
				appState.soundMenager.playLockup();
			}
			// The listener is attached in the same call that starts the animation; its start
			// callback makes the container visible and its end callback shows the list.
			animation_top_show.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					containerL.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					showGameList();
				}
			});
		}
	}

	@Override
	public void onRemove() {

		// This local variable hides the field, so the stake field is not changed here. Only the
		// displayed return is recomputed from the field's text.
		double stake = userHelper.getFromPreffDouble("minStake");
		try {
			stake = Double.valueOf(totalStakeET.getText().toString());
		} catch (NumberFormatException nfe) {
			stake = userHelper.getFromPreffDouble("minStake");
			totalStakeET.setText(df.format(userHelper
					.getFromPreffDouble("minStake")));
		}

		refoundsT.setText(df.format(refoundsCount(stake)));

		// The badge plays its add animation on every change, both removals and the reset after a
		// placed ticket.
		betSlipCountR.startAnimation(addBetslipAnimation);
		if (appState != null) {
			betSlipCountT.setText(String.valueOf(appState.betSlipGames.size()));
			if(appState.betSlipGames.size()==0){
				// On an empty slip, the add animation chains into the remove animation, which then
				// hides the badge. The add listener is cleared afterwards so later changes do not
				// chain again.
				addBetslipAnimation
				.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						betSlipCountR
								.startAnimation(removeBetslipAnimation);
					}
				});
				removeBetslipAnimation
				.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						betSlipCountR.setVisibility(View.GONE);
						addBetslipAnimation.setAnimationListener(null);
					}
				});
			}else{
				betSlipCountR.setVisibility(View.VISIBLE);
			}

			if (appState.betSlipGames.size() == 0) {
				placeBetR.setBackgroundResource(R.drawable.button_placebet_grey);
			} else {
				placeBetR.setBackgroundResource(R.drawable.button_placebet);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 rebuilds the list, so games changed by that screen are shown.
		if (resultCode == RESULT_OK && requestCode == 100) {
			mAdapter = new BetSlipNewAdapter(BetSlipActivity.this);
			listview = (ListView) findViewById(R.id.listView1);
			listview.setAdapter(mAdapter);
		}
		if(requestCode==2000){
			if(resultCode==RESULT_OK){
				// Maintenance screen: an explicit tryAgain of false closes this screen, while a
				// missing extra or true keeps it open.
				if (data.hasExtra("tryAgain")) {
					if(!data.getBooleanExtra("tryAgain", false)){
					finish();
					}
				}
			}
			} else if (requestCode==3000){
				if(resultCode==RESULT_OK){
		    		if (data.hasExtra("update")) {
		    			// Update screen: false closes this screen, and true opens the store page
		    			// for this package and then closes it.
		    			if(!data.getBooleanExtra("update", false)){
		    			finish();}else{
		    				Intent intent = new Intent(Intent.ACTION_VIEW);
		    				intent.setData(Uri.parse("market://details?id="+getPackageName()));
		    				startActivity(intent);
		    				finish();
		    			}
		    			
		    		}
					}
			}else if (requestCode==15000){
		    	if(resultCode==RESULT_OK){
		    		OnAppExitDialog dialog = new OnAppExitDialog(this);
					dialog.show();
		    	}
		    } else if (requestCode==8888){
		    	userHelper.incrementNumberOfBetSlipPlaced();
		    	// Asks for a rating on every fifth placed slip until the user has rated. For
		    	// example, counts 5 and 10 open RateActivity, but 6 does not.
		    	if(userHelper.numberOfBetSlipPlaced()%5==0&&!userHelper.isRate()){
					Intent intent = new Intent(BetSlipActivity.this,
							RateActivity.class);
					startActivity(intent);
				}
		    }
		 // The return value of refoundsCount is discarded here; the call is made for its side
		 // effect of refreshing the total-odds label.
		 double stake = userHelper.getFromPreffDouble("minStake");
		try {
			stake = Double.valueOf(totalStakeET
					.getText().toString());
		} catch (NumberFormatException nfe) {
			stake = userHelper
					.getFromPreffDouble("minStake");
			totalStakeET.setText(df.format(userHelper
					.getFromPreffDouble("minStake")));
		}
		refoundsCount(stake);
		 }

	void showGameList() {

		// The entry animation for each row fades in while sliding down from one row height above
		// its place, over 100 ms.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		listview.setVisibility(View.VISIBLE);

		// A delay of 0.5 applies half of the 100 ms row animation between rows. Each row therefore
		// starts about 50 ms after the row before it.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		listview.setLayoutAnimation(controller);
		listview.setSoundEffectsEnabled(false);
		listview
				.setLayoutAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						if (userHelper.loadUserSound()&&appState!=null) {
							appState.soundMenager.playSwooshin();
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The layout animation is removed once it has run.
						listview.setLayoutAnimation(null);
					}
				});
	}

	/**
	 * Plays the exit sequence and then replaces this screen; only 0, for active, and 1, for
	 * history, are passed in.
	 */
	void exitScrean(int activity) {
		if (userHelper.loadUserSound()&&appState!=null) {
			appState.soundMenager.playLockdown();
		}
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
		// Fill-after keeps each row faded out and shifted up, so nothing reappears before the next
		// screen starts.
		set.setFillAfter(true);

		listview.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		// With reverse order the last row leaves first. With a delay of 0.25, rows are about 25 ms
		// apart.
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		listview.setLayoutAnimation(controller);

		listview
				.setLayoutAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = null;
						// The new screen is started only after every row has finished animating
						// out.
						if (activity == 0)
							intent = new Intent(BetSlipActivity.this,
									BetSlipActiveActivity.class);
						else if (activity == 1)
							intent = new Intent(BetSlipActivity.this,
									BetslipHistoryActivity.class);

						startActivity(intent);
						// The hold transitions suppress the default window animation, since this
						// screen has already animated away.
						overridePendingTransition(R.anim.hold, R.anim.hold);

						finish();

					}
				});
	}

	@Override
	public void onNoInternetButtonClose() {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		// Without a stored user id above zero, the screen closes each time it becomes visible.
		if(userHelper.loadUser().getId()<=0){
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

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
	/**
	 * Returns stake times the product of all game odds, and sets the total-odds label in the
	 * user's chosen format as a side effect. For example, odds of 1.5 and 2.0 with a stake of 10
	 * give 3.0 and a return of 30.
	 */
	public double refoundsCount(double stake) {
		double odds = 1;
		if (appState != null) {
			for (int i = 0; i < appState.betSlipGames.size(); i++) {
				odds = odds * appState.betSlipGames.get(i).getUserGameOddValue();
			}
			// An empty slip gives total odds of 0, so the return is 0 rather than the stake.
			if (appState.betSlipGames.size() == 0) {
				odds = 0;
			}
		}
		// Odds type 1 shows decimal odds with three places, for example "x 3.000"; type 0 shows
		// fractional odds and type 2 shows US odds, both through the converter.
		if (userHelper.loadUserOddsType() == 1) {
			totalOdds.setText("x " + String.format("%1$.3f", odds));
		} else if (userHelper.loadUserOddsType() == 0) {
			totalOdds.setText("x " + oddsConvertor.fractionalFromDecimal(odds));
		} else if (userHelper.loadUserOddsType() == 2) {
			totalOdds.setText("x " + oddsConvertor.usOddsFromDecimal(odds));
		}
		
				return stake * odds;
			
	}

	@Override
	public void onImeBack(EditTextBackEvent ctrl, String text) {
		try {
			double d = Double
					.parseDouble(totalStakeET
							.getText().toString());
			stake = d;
			if (d <= userHelper
					.getFromPreffDouble("minStake")) {
				stake = userHelper
						.getFromPreffDouble("minStake");
				totalStakeET.setText(df.format(userHelper
						.getFromPreffDouble("minStake")));
			} else {
				if (d > user.getBalance()) {
					stake = user.getBalance();
					totalStakeET.setText(df.format(user
							.getBalance()));
				}
			}

		} catch (NumberFormatException nfe) {

			stake = userHelper
					.getFromPreffDouble("minStake");
			totalStakeET.setText(df.format(userHelper.getFromPreffDouble("minStake")));

		}
		refoundsT
				.setText(df.format(refoundsCount(stake)));

	}

	@Override
	public void onAppExitYesRateButton() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+getPackageName()));
		startActivity(intent);
		finish();
	}

	// interstitial state, updated by the ad listeners
	boolean showInterst = false;
	/**
	 * Created and loaded by BetSlipInterstitialListener.onError when the first interstitial fails
	 * to load; its listener updates showInterst.
	 */
	com.google.android.gms.ads.InterstitialAd interstitialAd;
}
