/*
 * Binds a two-level tree of bet slips: level-0 rows each show one ticket (its date in the user's
 * time zone, a status icon and a play marker), and level-1 rows each show one game of a ticket,
 * found by decoding the node id into a ticket index and a game index. A game row shows the teams,
 * a localized pick label from getLabel, the odd in the user's chosen format, and a status icon
 * that partly comes from gameState, which evaluates the pick against the score strings. The last
 * game row of a ticket also carries the ticket's stake, earnings and total odd. It also holds
 * Twitter, Facebook and Google+ share buttons, which all use the clickOnShare guard. In active
 * mode every game row has a blinking remove button; its confirmation goes through
 * RemoveBetBookieListener to the RemoveBetInterface set by setRemoveBetListener.
 */
package com.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Syrarex.Football.BookieDialog;
import com.Syrarex.Football.FacebookHelperActivity;
import com.Syrarex.Football.GameInfoActivity;
import com.Syrarex.Football.GooglePlayHelperActivity;
import com.Syrarex.Football.NoInternetDialog;
import com.Syrarex.Football.PopUpGuestActivity;
import com.Syrarex.Football.UIAplication;
import com.bookie.tennis.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.plus.PlusShare;
import com.models.Game;
import com.models.Ticket;
import com.models.User;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.treeviews.AbstractTreeViewAdapter;
import com.treeviews.TreeNodeInfo;
import com.treeviews.TreeStateManager;

import java.io.ByteArrayOutputStream;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 * Node ids are Long. A level-0 id is the ticket's index in tickets, and a level-1 id packs a
 * ticket index and a game index using appState.threeLevelI and threeLevelJ. The tree structure
 * comes from the TreeStateManager passed to the constructor.
 */
public class BetSlipHistoryAdapter extends AbstractTreeViewAdapter<Long> {

	private static final String TAG = "BetSlipHistoryAdapter";

	/**
	 * Backing list, read by index from node ids on every bind. The Facebook share path sets each
	 * ticket's share flags in place, and RemoveBetBookieListener reads this list when a removal is
	 * confirmed.
	 */
	public ArrayList<Ticket> tickets;
	Animation arrowOpen;
	Animation arrowClose;
	/**
	 * Receives confirmed removals. It must be set through setRemoveBetListener before a user
	 * confirms one, because RemoveBetBookieListener calls it without a null check.
	 */
	RemoveBetInterface mListener;
	UIAplication appState;
	UserHelper userhelper;
	OddsConverter oddsConvertor;
	/**
	 * True for the active-ticket list and false for history. It turns on the remove buttons,
	 * decides which share flag (active or history) counts as already shared, and chooses the
	 * analytics labels.
	 */
	boolean isActive;
	/**
	 * Index in tickets (not the ticket's own id) of the ticket last shared through Twitter or
	 * Google+; read back through currentTicketId. It is -1 until one of those shares starts.
	 */
	int ticketIdForShare = -1;

	/**
	 * Guard shared by all three share buttons so only one share runs at a time. It is cleared here
	 * on the Twitter login path, the offline paths and when a sign-in screen opens instead;
	 * otherwise it stays set until setClickOnShare(false).
	 */
	boolean clickOnShare = false;

	public TwitterHelper twitterHelper;

	User user;

	EasyTracker easyTracker;

	/**
	 * Everything a bind needs is prepared once here. The date and time formats follow the device's
	 * locale settings, and each adapter gets its own Twitter helper and analytics tracker.
	 */
	public BetSlipHistoryAdapter(Activity activity,
			Set<Long> selected,
			TreeStateManager<Long> treeStateManager, int numberOfLevels,
			ArrayList<Ticket> tickets, boolean isAct) {
		super(activity, treeStateManager, numberOfLevels);
		this.activity = activity;
		// The application object is cast to UIAplication, which supplies the sound manager, the
		// click counter and the id-packing factors used for level-1 rows.
		appState = ((UIAplication) activity.getApplication());
		this.tickets = tickets;
		dateFormat = DateFormat
				.getDateFormat(activity);
		dateFormatTime = DateFormat
				.getTimeFormat(activity);
		font = new Fonts(activity);
		arrowOpen = AnimationUtils.loadAnimation(activity, R.anim.arrow_open);
		arrowClose = AnimationUtils
				.loadAnimation(activity, R.anim.arrow_close);
		userhelper = new UserHelper(activity);
		oddsConvertor = new OddsConverter();
		this.isActive = isAct;
		twitterHelper = new TwitterHelper(activity);
		easyTracker = EasyTracker.getInstance(activity);
	}

	@Override
	public View getNewChildView(TreeNodeInfo<Long> treeNodeInfo) {

		// Every level inflates a fresh layout with no parent and hands it to updateView, so all
		// binding lives in one place. Level 0 gets the ticket layout and every deeper level the
		// game layout, but updateView fills only levels 0 and 1.
		int level = treeNodeInfo.getLevel();

		if (level == 0) {
			LinearLayout viewLayout = (LinearLayout) getActivity()
					.getLayoutInflater().inflate(
							R.layout.betslip_history_ticket, null);
			viewLayout = updateView(viewLayout, treeNodeInfo);
			return viewLayout;
		} else if (level == 1) {
			LinearLayout viewLayout = (LinearLayout) getActivity()
					.getLayoutInflater().inflate(
							R.layout.betslip_history_item, null);
			viewLayout = updateView(viewLayout, treeNodeInfo);
			return viewLayout;
		} else {
			LinearLayout viewLayout = (LinearLayout) getActivity()
					.getLayoutInflater().inflate(
							R.layout.betslip_history_item, null);
			viewLayout = updateView(viewLayout, treeNodeInfo);
			return viewLayout;
		}

	}

	/**
	 * Fills the view for a node and returns it cast to LinearLayout, so the caller must pass a
	 * view inflated for the same level. Levels 0 and 1 are bound; any other level, or level 1
	 * while appState is null, comes back unchanged.
	 */
	@Override
	public LinearLayout updateView(View view, TreeNodeInfo<Long> treeNodeInfo) {

		int level = treeNodeInfo.getLevel();
		LinearLayout viewLayout = (LinearLayout) view;
		if (level == 0) {
			ImageView arrowI = (ImageView) view.findViewById(R.id.arrowI);
			// The arrow is first reset to 0 degrees with no duration and then turned to -180 if
			// the node is expanded, so a view rebound from another node never keeps a stale
			// rotation.
			ViewPropertyAnimator.animate(arrowI).setDuration(0L)
					.rotation(0.0F);
			if (treeNodeInfo.isExpanded()) {
				ViewPropertyAnimator.animate(arrowI).setDuration(0L)
						.rotation(-180.0F);
			}
			// At level 0 the node id is the ticket's index in tickets, so it must be below
			// tickets.size().
			long id = treeNodeInfo.getId();
			AutoResizeTextView dateTimeT = (AutoResizeTextView) view
					.findViewById(R.id.dateTimeT);

			// The ticket time is shifted into the time zone saved for the user, then written as
			// the device's date format, a space, and its time format.
			Date convertDate = DateConverter
					.convertFromOneTimeZoneToOhter(tickets.get((int) id)
							.getDateTime(), userhelper
							.loadUserTimeZone());

			dateTimeT
					.setText(dateFormat.format(convertDate) + " "
							+ dateFormatTime.format(convertDate));
			dateTimeT.setTextColor(activity.getResources().getColor(
					R.color.betSlipTicketNameColor));
			dateTimeT.setTypeface(font.font);

			ImageView statusI = (ImageView) view.findViewById(R.id.statusI);

			// Ticket status flags -1, 0 and 1 select the lose, open and win icons. Any other flag
			// leaves whatever image the view already had.
			if (tickets.get((int) id).getStatusFlag() == -1) {
				statusI.setImageResource(R.drawable.betslip_h_a_tab_lose_icon);
			} else if (tickets.get((int) id).getStatusFlag() == 0) {
				statusI.setImageResource(R.drawable.betslip_h_a_tab_betslip_icon);
			} else if (tickets.get((int) id).getStatusFlag() == 1) {
				statusI.setImageResource(R.drawable.betslip_h_a_tab_win_icon);
			}

			// The play marker starts hidden. It is shown only for a ticket with flag 0 that still
			// has a game with flag 0, 3 or 6, and the loop stops at the first such game.
			ImageView playI = (ImageView) view.findViewById(R.id.playI);
			playI.setVisibility(View.INVISIBLE);

			if (tickets.get((int) id).getStatusFlag() == 0) {
				for (int u = 0; u < tickets.get((int) id).getGames().size(); u++) {
					if (tickets.get((int) id).getGames().get(u)
							.getStatusFlag() == 0
							|| tickets.get((int) id).getGames().get(u)
									.getStatusFlag() == 3
							|| tickets.get((int) id).getGames().get(u)
									.getStatusFlag() == 6) {
						playI.setVisibility(View.VISIBLE);
						break;
					}
				}
			}

		} else if (level == 1 && appState !=null) {
			long id = treeNodeInfo.getId();
			// ticket and game indexes are encoded in the node id
			int i = (int) (id / appState.threeLevelI - 1);
			int j = (int) ((id - (i + 1) * appState.threeLevelI) / appState.threeLevelJ) - 1;
			TextView scoreT = (TextView) viewLayout.findViewById(R.id.scoreT);
			scoreT.setTypeface(font.font);
			scoreT.setTextColor(activity.getResources().getColor(
					R.color.betSlipTicketNameColor));

			LinearLayout containerL = (LinearLayout) viewLayout
					.findViewById(R.id.containerL);

			// Computed up front for the date line; the click handler below converts the same time
			// again when it fires.
			Date convertDateGame = DateConverter
					.convertFromOneTimeZoneToOhter(tickets.get(i).getGames()
							.get(j).getDateTime(), userhelper.loadUserTimeZone());

			// The rest of the game row is bound only when the layout has containerL; without it,
			// only the score text styling is applied.
			if (containerL != null) {
				containerL
						.setBackgroundResource(R.drawable.betslip_gametab);
				// A click plays the click sound if enabled, logs an analytics event and increments
				// appState.clickCount. It then opens GameInfoActivity with these extras: the game
				// id as a string, the teams, score, periods, formatted local date, and the user's
				// pick with its value and category.
				containerL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (userhelper.loadUserSound() && (appState != null)) {
							appState.soundMenager.playClick();
						}

						easyTracker.send(MapBuilder
								.createEvent("ui_action", // Event category
															// (required)
										"game_info_dialog", // Event action
															// (required)
										"betslip_game_info", // Event label
										null) // Event value
								.build());

						if (appState != null) {
							appState.clickCount++;
						}

						Date convertDate = DateConverter
								.convertFromOneTimeZoneToOhter(tickets.get(i)
										.getGames().get(j).getDateTime(),
										userhelper.loadUserTimeZone());
						Intent intent = new Intent(activity,
								GameInfoActivity.class);

						intent.putExtra("gameId",
								String.valueOf(tickets.get(i).getGames().get(j)
										.getId()));
						intent.putExtra("homeTeam", tickets.get(i).getGames()
								.get(j).getHomeTeam());
						intent.putExtra("awayTeam", tickets.get(i).getGames()
								.get(j).getAwayTeam());
						intent.putExtra("score", tickets.get(i).getGames()
								.get(j).getScore());
						intent.putExtra("periods", tickets.get(i).getGames()
								.get(j).getPeriods());
						intent.putExtra("date", dateFormat.format(convertDate)
								+ " " + dateFormatTime.format(convertDate));
						intent.putExtra("userGameOdd", tickets.get(i).getGames().get(j)
										.getUserGameOdd());
						intent.putExtra("userGameOddValue", tickets.get(i).getGames().get(j)
										.getUserGameOddValue());
						intent.putExtra("userGameOddCategory", tickets
										.get(i).getGames().get(j)
										.getUserGameOddCategory());
						
						activity.startActivity(intent);
					}
				});

				LinearLayout ticketStatsL = (LinearLayout) viewLayout
						.findViewById(R.id.ticketStatsL);
				LinearLayout shareL = (LinearLayout) viewLayout
						.findViewById(R.id.shareL);
				ImageView fbI = (ImageView) viewLayout.findViewById(R.id.fbI);
				ImageView twitterI = (ImageView) viewLayout
						.findViewById(R.id.twitterI);

				ImageView gpI = (ImageView) viewLayout
						.findViewById(R.id.gpI);

				// The stats and share rows are hidden on every bind and shown again below only for
				// the ticket's last game, so a rebound last-game view does not carry them onto
				// other games.
				ticketStatsL.setVisibility(LinearLayout.GONE);
				shareL.setVisibility(LinearLayout.GONE);
				AutoResizeTextView homeTeamT = (AutoResizeTextView) viewLayout
						.findViewById(R.id.homeTeamT);
				homeTeamT.setTextColor(activity.getResources().getColor(
						R.color.betSlipTeamNameBetColor));
				homeTeamT.setTypeface(font.font);

				AutoResizeTextView awayTeamT = (AutoResizeTextView) viewLayout
						.findViewById(R.id.awayTeamT);
				awayTeamT.setTextColor(activity.getResources().getColor(
						R.color.betSlipTeamNameBetColor));
				awayTeamT.setTypeface(font.font);

				TextView date = (TextView) viewLayout.findViewById(R.id.date);
				date.setTextColor(activity.getResources().getColor(
						R.color.betSlipDateColor));
				date.setTypeface(font.font);
				AutoResizeTextView oddTypeT = (AutoResizeTextView) viewLayout
						.findViewById(R.id.oddTypeT);
				oddTypeT.setTextColor(activity.getResources().getColor(
						R.color.betSlipOddTypeColor));
				// The pick label size follows the screen size class: 40sp on xlarge, 30sp on large
				// and 20sp otherwise.
				if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					oddTypeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
				} else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					oddTypeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
				} else {
					oddTypeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				}
				oddTypeT.setTypeface(font.fontBold);
				TextView oddValueT = (TextView) viewLayout
						.findViewById(R.id.oddValueT);
				oddValueT.setTextColor(activity.getResources().getColor(
						R.color.betSlipOddValueColor));
				oddValueT.setTypeface(font.font);
				ImageView statusI = (ImageView) viewLayout
						.findViewById(R.id.statusI);

				homeTeamT.setText(tickets.get(i).getGames().get(j).getHomeTeam());
				awayTeamT.setText(tickets.get(i).getGames().get(j).getAwayTeam());
				// getLabel turns the raw pick code into display text. A label longer than 12
				// characters gets two lines; for example, 'tp Over 150.5' has 13.
				String pomLabel = getLabel(tickets.get(i)
						.getGames().get(j).getUserGameOdd(), tickets.get(i)
						.getGames().get(j).getUserGameOddCategory());
				oddTypeT.setMaxLines(1);

				if (pomLabel.length() > 12) {
					oddTypeT.setMaxLines(2);
				}

				oddTypeT.setText(pomLabel);

				oddTypeT.setOnResizeListener(new AutoResizeTextView.OnTextResizeListener() {
					public void onTextResize(TextView textView, float oldSize,
							float newSize) {
					}
				});

				// Odds type 1 shows the stored decimal value as it is, 0 the fractional form and 2
				// the US form from OddsConverter. Any other saved type leaves the text from the
				// layout or from a previous bind.
				if (userhelper.loadUserOddsType() == 1) {
					oddValueT.setText(String.valueOf(tickets.get(i).getGames()
							.get(j).getUserGameOddValue()));
				} else if (userhelper.loadUserOddsType() == 0) {
					oddValueT.setText(oddsConvertor
							.fractionalFromDecimal(tickets.get(i).getGames()
									.get(j).getUserGameOddValue()));
				} else if (userhelper.loadUserOddsType() == 2) {
					oddValueT.setText(oddsConvertor
							.usOddsFromDecimal(tickets.get(i).getGames().get(j)
									.getUserGameOddValue()));
				}

				
				// The date line starts as the local kickoff date and time. The status flag may
				// then replace it with the game's own status text (flag 0) or a localized tag from
				// UIAplication.tags, and flags 2 and 4 hide the score.
				date.setText(dateFormat.format(convertDateGame) + " "
						+ dateFormatTime.format(convertDateGame));
				date.setVisibility(ImageView.VISIBLE);
				scoreT.setVisibility(ImageView.VISIBLE);
				scoreT.setText(tickets.get(i).getGames().get(j).getScore());
				if (tickets.get(i).getGames().get(j).getStatusFlag() == 0) {
					date.setText(tickets.get(i).getGames().get(j).getStatus());
				} else if (tickets.get(i).getGames().get(j).getStatusFlag() == 2) {
					scoreT.setVisibility(ImageView.GONE);
				} else if (tickets.get(i).getGames().get(j).getStatusFlag() == 1) {
					date.setText(UIAplication.tags.meMap.get("finished"));
				} else if (tickets.get(i).getGames().get(j).getStatusFlag() == -1) {
					date.setText(UIAplication.tags.meMap.get("postponed"));
				} else if (tickets.get(i).getGames().get(j).getStatusFlag() == 3) {
					date.setText(UIAplication.tags.meMap.get("started"));
				} else if (tickets.get(i).getGames().get(j).getStatusFlag() == 4) {
					date.setText(UIAplication.tags.meMap.get("retired"));
					scoreT.setVisibility(ImageView.GONE);
				} else if (tickets.get(i).getGames().get(j).getStatusFlag() == 5) {
					date.setText(UIAplication.tags.meMap.get("interrupted"));
				} else if (tickets.get(i).getGames().get(j).getStatusFlag() == 6) {
					date.setText(UIAplication.tags.meMap.get("unknown"));
				}

				// Flags 2, 3 and 6 show the clock icon. Flag 0 shows the active win or lose icon
				// according to gameState. Flags -1, 4 and 5 show the win icon and display the odd
				// as 1.0 in the user's format. Any other flag uses the settled pass value (1 win,
				// -1 lose) and falls back to gameState when it is neither.
				if (tickets.get(i).getGames().get(j).getStatusFlag() == 2
						|| tickets.get(i).getGames().get(j).getStatusFlag() == 3
						|| tickets.get(i).getGames().get(j).getStatusFlag() == 6) {
					statusI.setImageResource(R.drawable.betslip_time_icon);
				} else if (tickets.get(i).getGames().get(j).getStatusFlag() == 0) {
					if (this.gameState(tickets.get(i).getGames().get(j))) {
						statusI.setImageResource(R.drawable.betslip_active_win_icon);
					} else {
						statusI.setImageResource(R.drawable.betslip_active_lose_icon);
					}
				} else if (tickets.get(i).getGames().get(j).getStatusFlag() == -1
						|| (tickets.get(i).getGames().get(j).getStatusFlag() == 4)
						|| (tickets.get(i).getGames().get(j).getStatusFlag() == 5)
				) {
					statusI.setImageResource(R.drawable.betslip_win_icon);
					if (userhelper.loadUserOddsType() == 1) {
						oddValueT.setText("1.0");
					} else if (userhelper.loadUserOddsType() == 0) {
						oddValueT.setText(oddsConvertor
								.fractionalFromDecimal(1.0));
					} else if (userhelper.loadUserOddsType() == 2) {
						oddValueT.setText(oddsConvertor.usOddsFromDecimal(1.0));
					}
				} else {
					if (tickets.get(i).getGames().get(j).getUserGameOddPass() == 1) {
						statusI.setImageResource(R.drawable.betslip_win_icon);
					} else if (tickets.get(i).getGames().get(j)
							.getUserGameOddPass() == -1) {
						statusI.setImageResource(R.drawable.betslip_lose_icon);
					} else if (this.gameState(tickets.get(i).getGames().get(j))) {
						statusI.setImageResource(R.drawable.betslip_win_icon);
					} else {
						statusI.setImageResource(R.drawable.betslip_lose_icon);
					}
				}

				// This runs last and overrides every branch above: a game whose odd value is
				// exactly 1 shows the win icon.
				if (tickets.get(i).getGames().get(j).getUserGameOddValue() == 1) {
					statusI.setImageResource(R.drawable.betslip_win_icon);
				}

				// On an active ticket each game can be taken off: its remove button blinks, and a
				// click asks for confirmation first.
				final RelativeLayout removeBetGreenR = (RelativeLayout) viewLayout
						.findViewById(R.id.removeBetGreenR);
				if (isActive) {
					removeBetGreenR.setVisibility(View.VISIBLE);
					AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.2f);
					AlphaAnimation fadeIn = new AlphaAnimation(0.2f, 1.0f);
					fadeOut.setDuration(600L);
					fadeIn.setDuration(600L);
					// The two fades chain in a loop. fadeOut (1.0 to 0.2 over 600 ms) ends by
					// starting fadeIn, and fadeIn ends by starting fadeOut again with a 200 ms
					// start offset, so the button keeps pulsing.
					fadeOut.setAnimationListener(new NextAnimationListener(this, removeBetGreenR, fadeIn));
					fadeIn.setAnimationListener(new DelayedAnimationListener(this, fadeOut, removeBetGreenR));
					removeBetGreenR.startAnimation(fadeOut);
					// BookieDialog type 0 asks for confirmation. On yes, RemoveBetBookieListener
					// passes this game's ticket id, game id, odd value and the ticket's stake to
					// mListener; on no, nothing happens.
					removeBetGreenR.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BookieDialog dialog = new BookieDialog(activity, 0);
							dialog.setListener(new RemoveBetBookieListener(BetSlipHistoryAdapter.this, i, j));
							dialog.show();
						}
					});
				} else {
					removeBetGreenR.setVisibility(View.GONE);
				}

				// Only the last game of a ticket carries the share row and the ticket totals, so
				// they appear once, at the bottom of each expanded ticket.
				if (j == tickets.get(i).getGames().size() - 1) {

					final AutoResizeTextView shareWinT = (AutoResizeTextView) viewLayout
							.findViewById(R.id.shareWinT);
					shareWinT.setTypeface(font.fontBold);
					shareWinT.setTextColor(activity.getResources().getColor(
							R.color.betSlipDateColor));
					shareL.setVisibility(ImageView.VISIBLE);
					
					// Sharing counts as already used when the flag for the current mode is set
					// (shareActive when active, shareHistory otherwise). Otherwise the text offers
					// the coin reward, with '###' replaced by the stored 'shareBetslip'
					// preference.
					if (((isActive) && (tickets.get(i).isShareActive()))
							|| ((!isActive) && (tickets.get(i).isShareHistory()))) {
						shareWinT.setText(UIAplication.tags.meMap
								.get("shareBtn"));
					} else {
						shareWinT.setText(UIAplication.tags.meMap
								.get("earnCoins").replace("###", userhelper.getFromPreff("shareBetslip")));
					}
					
					
					twitterI.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The guard is taken before anything else, so a second tap on any
							// share button is ignored. On this path it is released only when a
							// Twitter login starts or the device is offline.
							if (!clickOnShare) {
								clickOnShare = true;
								v.setSoundEffectsEnabled(false);

								if (userhelper.loadUserSound()
										&& (appState != null)) {
									appState.soundMenager.playClick();
								}

								if (InternetCheckHelper.isOnline(activity)) {
									// When the user is not logged in, the click only starts the
									// login, and a new tap is needed to share.
									if (!twitterHelper
											.isTwitterLoggedInAlready()) {
										twitterHelper.login();
										clickOnShare = false;
									} else {
										if (isActive) {
											easyTracker.send(MapBuilder
													.createEvent(
															"ui_action", // Event
																			// category
																			// (required)
															"share_twitter", // Event
																				// action
																				// (required)
															"betslip_active_twshare", // Event
																						// label
															null) // Event value
													.build());
										} else {
											easyTracker.send(MapBuilder
													.createEvent(
															"ui_action", // Event
																			// category
																			// (required)
															"share_twitter", // Event
																				// action
																				// (required)
															"betslip_finished_twshare", // Event
																						// label
															null) // Event value
													.build());
										}

										shareWinT
												.setText(UIAplication.tags.meMap
														.get("shareBtn"));
										// The ticket's list index is recorded before
										// twitterHelper.onResume(), so currentTicketId already
										// returns it by then. The guard stays set until
										// setClickOnShare(false).
										ticketIdForShare = i;

										twitterHelper.onResume();
									}
								} else {
									clickOnShare = false;

									if (!activity.isFinishing()) {
										NoInternetDialog dialog = new NoInternetDialog(
												activity);
										dialog.show();
									}
								}

							}
						}

					});

					fbI.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!clickOnShare) {

								clickOnShare = true;
								v.setSoundEffectsEnabled(false);

								if (userhelper.loadUserSound()
										&& (appState != null)) {
									appState.soundMenager.playClick();
								}

								// Facebook sharing needs a non-empty Facebook id. A null or empty
								// id opens the guest popup instead, and releases the guard.
								user = userhelper.loadUser();
								if (user.getFacebookId() != null) {
									if (user.getFacebookId().length() > 0) {
										if (InternetCheckHelper
												.isOnline(activity)) {
											
											if (isActive) {
												easyTracker.send(MapBuilder
														.createEvent(
																"ui_action", // Event
																				// category
																				// (required)
																"share_facebook", // Event
																					// action
																					// (required)
																"betslip_active_fbshare", // Event
																							// label
																null) // Event value
														.build());
											} else {
												easyTracker.send(MapBuilder
														.createEvent(
																"ui_action", // Event
																				// category
																				// (required)
																"share_facebook", // Event
																					// action
																					// (required)
																"betslip_finished_fbshare", // Event
																							// label
																null) // Event value
														.build());
											}

											shareWinT
													.setText(UIAplication.tags.meMap
															.get("shareBtn"));

											// The ticket is drawn into a bitmap in the user's odds
											// format, compressed to PNG at quality 100 and passed
											// as a byte array extra. That is why the bitmap can be
											// recycled right after the activity starts.
											BetSlipImage helper = new BetSlipImage(
													activity, tickets.get(i),
													userhelper
															.loadUserOddsType());

											Bitmap bmp = helper.createBitmap();

											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											bmp.compress(
													Bitmap.CompressFormat.PNG,
													100, stream);
											byte[] byteArray = stream
													.toByteArray();

											// FacebookHelperActivity receives request type 1, the
											// image, both share flags, the ticket's own id and the
											// mode. It is started for result with request code
											// 1500 on the hosting activity, which receives the
											// answer.
											Intent intent = new Intent(
													getActivity(),
													FacebookHelperActivity.class);
											intent.putExtra("typeOfRequest", 1);
											intent.putExtra("image", byteArray);
											intent.putExtra(
													"activeShare",
													tickets.get(i)
															.isShareActive());
											intent.putExtra(
													"historyShare",
													tickets.get(i)
															.isShareHistory());
											intent.putExtra("ticketId",
													tickets.get(i).getId());
											intent.putExtra("isActive", isActive);
											getActivity().startActivityForResult(intent, 1500);

											if (bmp != null) {
												bmp.recycle();
											}
											
											// The ticket is marked as shared for the current mode
											// as soon as the share screen opens, without waiting
											// for its result, so the next bind shows the
											// 'shareBtn' text.
											if (isActive) {
												tickets.get(i).setShareActive(true);
											} else {
												tickets.get(i).setShareHistory(true);
											}
										} else {
											clickOnShare = false;
											NoInternetDialog dialog = new NoInternetDialog(
													activity);
											dialog.show();
										}
									} else {
										clickOnShare = false;
										Intent intent = new Intent(
												getActivity(),
												PopUpGuestActivity.class);
										getActivity().startActivity(intent);
									}
								} else {
									clickOnShare = false;
									Intent intent = new Intent(getActivity(),
											PopUpGuestActivity.class);
									getActivity().startActivity(intent);
								}
							}
						}

					});
					
					gpI.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							if (!clickOnShare) {
								clickOnShare = true;
								v.setSoundEffectsEnabled(false);
								
								if (userhelper.loadUserSound()
										&& (appState != null)) {
									appState.soundMenager.playClick();
								}
								
								// Google+ needs getGPStatus(); without it GooglePlayHelperActivity
								// opens and the guard is released.
								if(userhelper.getGPStatus()){
									if (InternetCheckHelper.isOnline(activity)) {
										if (isActive) {
											easyTracker.send(MapBuilder
													.createEvent(
															"ui_action", // Event
																			// category
																			// (required)
															"share_gPlus", // Event
																				// action
																				// (required)
															"betslip_active_gPlus", // Event
																						// label
															null) // Event value
													.build());
										} else {
											easyTracker.send(MapBuilder
													.createEvent(
															"ui_action", // Event
																			// category
																			// (required)
															"share_gPlus", // Event
																				// action
																				// (required)
															"betslip_finished_gPlus", // Event
																						// label
															null) // Event value
													.build());
										}
										
										// As on the Twitter path, the list index is recorded for
										// currentTicketId; the Facebook path does not record it.
										ticketIdForShare = i;
										
										shareWinT
												.setText(UIAplication.tags.meMap
														.get("shareBtn"));
										
										
										BetSlipImage helper = new BetSlipImage(
												activity, tickets.get(i),
												userhelper
														.loadUserOddsType());

										Bitmap bmp = helper.createBitmap();
										
										// The bitmap is saved to the device's MediaStore images
										// under the title 'Title'. The returned content path is
										// parsed as the Uri to attach, and its MIME type comes
										// from the resolver.
										ContentResolver cr = activity.getContentResolver();
										String path = MediaStore.Images.Media.insertImage(cr , bmp, "Title", null);
										Uri selectedImage = Uri.parse(path);
										String mime = cr.getType(selectedImage);

										// The PlusShare intent carries the image stream and the
										// localized 'facebookStoryTitle' text and is started for
										// result with request code 555. The guard stays set until
										// setClickOnShare(false).
										Intent shareIntent = new PlusShare.Builder(activity)
									    	.addStream(selectedImage)
									    	.setType(mime)
									    	.setText(UIAplication.tags.meMap
															.get("facebookStoryTitle"))
											.getIntent();
										
										activity.startActivityForResult(shareIntent, 555);
										
										if (bmp != null) {
											bmp.recycle();
										}

										
									} else {
										clickOnShare = false;
										NoInternetDialog dialog = new NoInternetDialog(
												activity);
										dialog.show();
									}
								}else{
									clickOnShare = false;
									Intent intent = new Intent(
											getActivity(),
											GooglePlayHelperActivity.class);
									getActivity().startActivity(intent);
								}
							}
							
							
							
						}

					});

					// Ticket totals: stake and earnings are shown with two decimals. The total odd
					// is earnings divided by stake; for example, stake 10.00 and earnings 25.00
					// give 2.5, shown as 2.500 in decimal mode.
					ticketStatsL.setVisibility(LinearLayout.VISIBLE);
					AutoResizeTextView stakeLabelT = (AutoResizeTextView) viewLayout
							.findViewById(R.id.stakeLabelT);
					stakeLabelT.setText(UIAplication.tags.meMap.get("stake"));
					stakeLabelT.setTextColor(activity.getResources().getColor(
							R.color.betSlipDateColor));
					stakeLabelT.setTypeface(font.font);
					AutoResizeTextView oddsLabelT = (AutoResizeTextView) viewLayout
							.findViewById(R.id.oddsLabelT);
					oddsLabelT.setText(UIAplication.tags.meMap.get("odd"));
					oddsLabelT.setTextColor(activity.getResources().getColor(
							R.color.betSlipDateColor));
					oddsLabelT.setTypeface(font.font);
					AutoResizeTextView earningsLabelT = (AutoResizeTextView) viewLayout
							.findViewById(R.id.earningsLabelT);
					earningsLabelT.setTypeface(font.font);
					earningsLabelT.setTextColor(activity.getResources()
							.getColor(R.color.betSlipDateColor));
					earningsLabelT.setText(UIAplication.tags.meMap
							.get("earnings"));
					AutoResizeTextView stakeT = (AutoResizeTextView) viewLayout
							.findViewById(R.id.stakeT);
					stakeT.setTypeface(font.font);
					stakeT.setTextColor(activity.getResources().getColor(
							R.color.betSlipDateColor));
					stakeT.setText(String.format("%1$.2f",
							tickets.get(i).getBet()));
					AutoResizeTextView earningsT = (AutoResizeTextView) viewLayout
							.findViewById(R.id.earningsT);
					earningsT.setTypeface(font.font);
					earningsT.setTextColor(activity.getResources().getColor(
							R.color.betSlipDateColor));
					earningsT.setText(String.format("%1$.2f",
							tickets.get(i).getWin()));
					AutoResizeTextView oddsT = (AutoResizeTextView) viewLayout
							.findViewById(R.id.oddsT);
					oddsT.setTypeface(font.font);
					oddsT.setTextColor(activity.getResources().getColor(
							R.color.betSlipDateColor));
					// This is floating-point division, so a zero stake gives Infinity, or NaN when
					// earnings are also 0. That value is then formatted or converted as it is.
					double odds = tickets.get(i).getWin()
							/ tickets.get(i).getBet();

					// The same three formats as the per-game odd, except that the decimal form is
					// rounded to three places here.
					if (userhelper.loadUserOddsType() == 1) {
						oddsT.setText(String.format("%1$.3f", odds));
					} else if (userhelper.loadUserOddsType() == 0) {
						oddsT.setText(oddsConvertor.fractionalFromDecimal(odds));
					} else if (userhelper.loadUserOddsType() == 2) {
						oddsT.setText(oddsConvertor.usOddsFromDecimal(odds));
					}

				}

			}
		}

		return viewLayout;
	}

	Fonts font;
	Format dateFormat;
	Format dateFormatTime;

	Activity activity;

	@Override
	public void handleItemClick(View view, Object id) {
		Long longId = (Long) id;
		Log.d(TAG, "ClickedId: " + longId);
		final TreeNodeInfo<Long> info = getManager().getNodeInfo(longId);
		// Only nodes with children react; leaf taps are ignored here, so game rows rely on their
		// own container click listener.
		if (info.isWithChildren()) {

			view.setSoundEffectsEnabled(false);
			if (userhelper.loadUserSound()
					&& (appState != null)) {
				appState.soundMenager.playClick();
			}

			// The arrow turns before super toggles the node, while isExpanded still reports the
			// old state. A collapsed node turns to -180 degrees over 200 ms, and an expanded one
			// turns back to 0.
			if (info.getLevel() < 2) {
				ImageView arrowI = (ImageView) view.findViewById(R.id.arrowI);
				if (!info.isExpanded()) {
					ViewPropertyAnimator.animate(arrowI).setDuration(200L)
							.rotation(-180.0F);
				} else {
					ViewPropertyAnimator.animate(arrowI).setDuration(200L)
							.rotation(0.0F);
				}
			}
			super.handleItemClick(view, id);
		}
	}

	@Override
	public long getItemId(int position) {

		// Row ids come from the tree, so each row's id is its node id rather than its list
		// position.
		return getTreeId(position);
	}

	public int currentTicketId() {
		// Returns the list index recorded by the last Twitter or Google+ share, or -1 before any.
		return ticketIdForShare;
	}

	/**
	 * Decides from the game's strings whether the user's pick came true. The first two characters
	 * of getUserGameOdd choose the market and the rest is the selection. The odd, score and
	 * half-time score must be non-null, the odd must have at least two characters, and score parts
	 * must be integers, or Integer.valueOf throws.
	 */
	public boolean gameState(Game g) {
		String game = g.getUserGameOdd().substring(0, 2);
		String bet = g.getUserGameOdd().substring(2);
		String score = g.getScore();
		int scoreDotIndex = score.indexOf(":");
		String scoreHT = g.getScoreHT();
		int scoreHTdotIndex = scoreHT.indexOf(":");

		int t1fs = 0;
		int t2fs = 0;
		// Scores are 'home:away'. An empty score, or one containing '-', counts as 0:0.
		if (!score.contains("-") && score.length() > 0) {
			t1fs = Integer.valueOf(score.substring(0, scoreDotIndex));
			t2fs = Integer.valueOf(score.substring(scoreDotIndex + 1));
		}

		// A missing half-time score falls back to the full-time one, which makes the second half
		// 0:0. Example: score '3:1' with half-time '1:1' gives full time 3:1, first half 1:1 and
		// second half 2:0, so 'fr1' and 'sh1' are true and 'fh1' is false.
		int t1hts = t1fs, t2hts = t2fs;
		if (!scoreHT.contains("-") && scoreHT.length() > 0) {
			t1hts = Integer.valueOf(scoreHT.substring(0, scoreHTdotIndex));
			t2hts = Integer.valueOf(scoreHT.substring(scoreHTdotIndex + 1));
		}

		int t1shs = t1fs - t1hts;
		int t2shs = t2fs - t2hts;
		int cards = g.getCards();
		int fGoal = g.getfGoal();
		int overtime = g.getOvertime();

		// A selection that matches no branch of its market falls through to the final false, as
		// does an unknown market.
		if (game.equalsIgnoreCase("fr")) {
			if (bet.equalsIgnoreCase("1")) {
				if (t1fs > t2fs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (t1fs < t2fs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("x")) {
				if (t1fs == t2fs) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("fh")) {
			if (bet.equalsIgnoreCase("1")) {
				if (t1hts > t2hts) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (t1hts < t2hts) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("x")) {
				if (t1hts == t2hts) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("sh")) {
			// A half-time score containing '-' makes 'sh' and 'ts' win outright. 'he' does the
			// same once its half-time condition holds, which it tests on the full-time values
			// copied into the half-time ones.
			if (scoreHT.contains("-")) {
				return true;
			}
			if (bet.equalsIgnoreCase("1")) {
				if (t1shs > t2shs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (t1shs < t2shs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("x")) {
				if (t1shs == t2shs) {
					return true;
				}
			}

		} else if (game.equalsIgnoreCase("dc")) {
			if (bet.equalsIgnoreCase("1x")) {
				if (t1fs >= t2fs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2x")) {
				if (t1fs <= t2fs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("12")) {
				if (t1fs != t2fs) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("he")) {

			// The first character of the selection is the half-time result and everything from the
			// third character is the full-time result. For example, with half-time 1:0 and score
			// 2:2, a selection whose first character is '1' and third 'x' wins.
			if (bet.substring(0, 1).equalsIgnoreCase("1")) {
				if (t1hts > t2hts) {
					if (scoreHT.contains("-")) {
						return true;
					}
					if (bet.substring(2).equalsIgnoreCase("1")) {
						if (t1fs > t2fs) {
							return true;
						}
					} else if (bet.substring(2).equalsIgnoreCase("2")) {
						if (t1fs < t2fs) {
							return true;
						}
					} else if (bet.substring(2).equalsIgnoreCase("x")) {
						if (t1fs == t2fs) {
							return true;
						}
					}
				}
			} else if (bet.substring(0, 1).equalsIgnoreCase("2")) {
				if (t1hts < t2hts) {
					if (scoreHT.contains("-")) {
						return true;
					}
					if (bet.substring(2).equalsIgnoreCase("1")) {
						if (t1fs > t2fs) {
							return true;
						}
					} else if (bet.substring(2).equalsIgnoreCase("2")) {
						if (t1fs < t2fs) {
							return true;
						}
					} else if (bet.substring(2).equalsIgnoreCase("x")) {
						if (t1fs == t2fs) {
							return true;
						}
					}
				}
			} else if (bet.substring(0, 1).equalsIgnoreCase("x")) {
				if (t1hts == t2hts) {
					if (scoreHT.contains("-")) {
						return true;
					}
					if (bet.substring(2).equalsIgnoreCase("1")) {
						if (t1fs > t2fs) {
							return true;
						}
					} else if (bet.substring(2).equalsIgnoreCase("2")) {
						if (t1fs < t2fs) {
							return true;
						}
					} else if (bet.substring(2).equalsIgnoreCase("x")) {
						if (t1fs == t2fs) {
							return true;
						}
					}
				}
			}
		} else if (game.equalsIgnoreCase("tg")) {
			// Ranges are inclusive on total full-time goals: '2-3' wins on 2 or 3, '6+' on 6 or
			// more, and '0-1' on at most 1.
			int sum = t1fs + t2fs;
			if (bet.equalsIgnoreCase("0-1")) {
				if (sum < 2) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2-3")) {
				if (sum < 4 && sum > 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("4-5")) {
				if (sum < 6 && sum > 3) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("6+")) {
				if (sum >= 6) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("0-2")) {
				if (sum < 3) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("0-3")) {
				if (sum < 4) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2+")) {
				if (sum > 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("3+")) {
				if (sum > 2) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("4+")) {
				if (sum > 3) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2-4")) {
				if (sum < 5 && sum > 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2-5")) {
				if (sum < 6 && sum > 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2-6")) {
				if (sum < 7 && sum > 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("3-4")) {
				if (sum < 5 && sum > 2) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("3-5")) {
				if (sum < 6 && sum > 2) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("4-6")) {
				if (sum < 7 && sum > 3) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("5+")) {
				if (sum > 4) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("tf")) {
			// 'tf' uses first-half goals and 'ts' below uses second-half goals, each with
			// selections '0', '1' or '2+'.
			int sum = t1hts + t2hts;
			if (bet.equalsIgnoreCase("0")) {
				if (sum == 0) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("1")) {
				if (sum == 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2+")) {
				if (sum > 1) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("ts")) {
			if (scoreHT.contains("-")) {
				return true;
			}
			int sum = t1shs + t2shs;
			if (bet.equalsIgnoreCase("0")) {
				if (sum == 0) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("1")) {
				if (sum == 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2+")) {
				if (sum > 1) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("bs")) {
			// 'y' needs both sides to score by full time; 'n' wins when either side has none.
			if (bet.equalsIgnoreCase("y")) {
				if (t1fs > 0 && t2fs > 0) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("n")) {
				if (t1fs == 0 || t2fs == 0) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("w1")) {
			// 'y' needs the home side ahead in the first half and also winning the second half, or
			// no usable half-time score. 'n' wins when the home side fails to win either half or
			// the half-time score has '-'. 'w2' mirrors this for the away side.
			if (bet.equalsIgnoreCase("y")) {
				if (t1hts > t2hts && (t1shs > t2shs || scoreHT.contains("-"))) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("n")) {
				if (t1hts <= t2hts || t1shs <= t2shs || scoreHT.contains("-")) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("w2")) {
			if (bet.equalsIgnoreCase("y")) {
				if (t1hts < t2hts && (t1shs < t2shs || scoreHT.contains("-"))) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("n")) {
				if (t1hts >= t2hts || t1shs >= t2shs || scoreHT.contains("-")) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("f1")) {
			// 'y' wins when the home side outscores the away side in at least one half, and 'n'
			// when it does so in neither. 'f2' mirrors this for the away side.
			if (bet.equalsIgnoreCase("y")) {
				if (t1hts > t2hts || t1shs > t2shs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("n")) {
				if (t1hts <= t2hts && t1shs <= t2shs) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("f2")) {
			if (bet.equalsIgnoreCase("y")) {
				if (t1hts < t2hts || t1shs < t2shs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("n")) {
				if (t1hts >= t2hts && t1shs >= t2shs) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("cs")) {
			// The selection must equal the score string itself, ignoring case, for example '2:1'.
			// 'Other' wins when more than 6 goals were scored in total.
			if (bet.equalsIgnoreCase(score)) {
				return true;
			}
			if (bet.equalsIgnoreCase("Other")) {
				if (t1fs + t2fs > 6) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("eb")) {
			// Uses getCards: '0-3' wins below 4 and '12+' above 11; otherwise the selection must
			// be the exact count as text.
			if (bet.equalsIgnoreCase("0-3")) {
				if (cards < 4) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("12+")) {
				if (cards > 11) {
					return true;
				}
			} else if (bet.equalsIgnoreCase(String.valueOf(cards))) {
				return true;
			}
		} else if (game.equalsIgnoreCase("co")) {
			// Any 'co' pick counts as won, whatever the selection.
			return true;
		} else if (game.equalsIgnoreCase("fs")) {
			// Uses getfGoal: selection '1' needs 1, '2' needs 2 and 'None' needs 0.
			if (bet.equalsIgnoreCase("1")) {
				if (fGoal == 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (fGoal == 2) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("None")) {
				if (fGoal == 0) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("oe")) {
			// Parity of the full-time goal total; 'ho' below does the same with the first-half
			// total.
			if (bet.equalsIgnoreCase("Even")) {
				if ((t1fs + t2fs) % 2 == 0) {
					return true;
				}

			} else if (bet.equalsIgnoreCase("Odd")) {
				if ((t1fs + t2fs) % 2 != 0) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("dn")) {
			// A draw satisfies both selections: '1' wins unless the away side wins, and '2' unless
			// the home side wins.
			if (bet.equalsIgnoreCase("1")) {
				if (t1fs >= t2fs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (t1fs <= t2fs) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("gh")) {
			// Exact home goals 0, 1 or 2, or 3 and more for '3+'; 'ga' below does the same for
			// away goals.
			if (bet.equalsIgnoreCase("0")) {
				if (t1fs == 0) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("1")) {
				if (t1fs == 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (t1fs == 2) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("3+")) {
				if (t1fs > 2) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("ga")) {
			if (bet.equalsIgnoreCase("0")) {
				if (t2fs == 0) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("1")) {
				if (t2fs == 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (t2fs == 2) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("3+")) {
				if (t2fs > 2) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("eh")) {
			// The selection must have '#' followed by a 'home:away' handicap, which is added to
			// the full-time score before the 1/x/2 check. For example, '1#0:1' on a 2:1 score
			// becomes 2:2, so '1' loses. A handicap containing '-' is not applied.
			String hendikep = bet.substring(bet.indexOf("#") + 1);
			int hDotIndex = hendikep.indexOf(":");
			if (!hendikep.contains("-") && hendikep.length() > 0) {
				int h1 = Integer.valueOf(hendikep.substring(0, hDotIndex));
				int h2 = Integer.valueOf(hendikep.substring(hDotIndex + 1));
				t1fs += h1;
				t2fs += h2;
			}
			bet = bet.substring(0, 1);
			if (bet.equalsIgnoreCase("1")) {
				if (t1fs > t2fs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (t1fs < t2fs) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("x")) {
				if (t1fs == t2fs) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("s1")) {
			String delimiter = ",";
			// Periods are comma-separated 'home:away' scores. 's1' compares the first period, and
			// a first period containing '-' counts as 0:0, so both selections lose.
			String[] temp = g.getPeriods().split(delimiter);
			if (temp.length > 0) {
				int scoreDotIndexFirstPeriod = temp[0].indexOf(":");
				int t1firstPeriod = 0, t2firstPeriod = 0;
				if (!temp[0].contains("-")) {
					t1firstPeriod = Integer.valueOf(temp[0].substring(0,
							scoreDotIndexFirstPeriod));
					t2firstPeriod = Integer.valueOf(temp[0]
							.substring(scoreDotIndexFirstPeriod + 1));
				}
				if (bet.equalsIgnoreCase("1")) {
					if (t1firstPeriod > t2firstPeriod) {
						return true;
					}
				} else if (bet.equalsIgnoreCase("2")) {
					if (t1firstPeriod < t2firstPeriod) {
						return true;
					}
				}
			} else {
				return true;
			}
		} else if (game.equalsIgnoreCase("hh")) {
			// Compares the total goals of each half: '1' wins when the first half had more, '2'
			// when the second had more, and 'Equal' when both had the same.
			int totalFirst = t1hts + t2hts;
			int totalSecond = t1shs + t2shs;
			if (bet.equalsIgnoreCase("1")) {
				if (totalFirst > totalSecond) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (totalFirst < totalSecond) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("Equal")) {
				if (totalFirst == totalSecond) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("ho")) {
			if (bet.equalsIgnoreCase("Even")) {
				if ((t1hts + t2hts) % 2 == 0) {
					return true;
				}

			} else if (bet.equalsIgnoreCase("Odd")) {
				if ((t1hts + t2hts) % 2 != 0) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("ot")) {
			// Uses getOvertime: 'y' needs 1 and 'n' needs 0.
			if (bet.equalsIgnoreCase("y")) {
				if (overtime == 1) {
					return true;
				}

			} else if (bet.equalsIgnoreCase("n")) {
				if (overtime == 0) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("hb")) {
			// '1' wins when the home side is not behind at half time, and '2' when the away side
			// is not.
			if (bet.equalsIgnoreCase("1")) {
				if (t1hts >= t2hts) {
					return true;
				}

			} else if (bet.equalsIgnoreCase("2")) {
				if (t1hts <= t2hts) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("qs")) {
			String delimiter = ",";
			String[] temp = g.getPeriods().split(delimiter);
			// Finds the period with the most points, counting periods from 1. A later period that
			// matches the current maximum sets equalFlag and resets periodIndex to 0; a later,
			// higher total sets periodIndex again. For example, '10:8,12:9,5:5' gives totals 18,
			// 21 and 10, so period 2. '10:8,9:9' ties at 18, so only 'Equal' wins. A first period
			// of 0:0 also sets equalFlag, because the maximum starts at 0, and a period containing
			// '-' reuses the previous period's points.
			int periodIndex = 1;
			int periodMaxPoint = 0;
			boolean equalFlag = false;
			int t1Period = 0;
			int t2Period = 0;
			for (int i = 0; i < temp.length; i++) {
				int scoreDotIndexPeriod = temp[i].indexOf(":");
				if (!temp[i].contains("-")) {
					t1Period = Integer.valueOf(temp[i].substring(0,
							scoreDotIndexPeriod));
					t2Period = Integer.valueOf(temp[i]
							.substring(scoreDotIndexPeriod + 1));
				}
				if ((t1Period + t2Period) == periodMaxPoint) {
					equalFlag = true;
					periodIndex = 0;
				} else if ((t1Period + t2Period) > periodMaxPoint) {
					periodMaxPoint = (t1Period + t2Period);
					periodIndex = i + 1;
				}
			}
			if (bet.equalsIgnoreCase("Equal") && equalFlag) {
				return true;
			} else if (bet.equalsIgnoreCase("1")) {
				if (periodIndex == 1) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("2")) {
				if (periodIndex == 2) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("3")) {
				if (periodIndex == 3) {
					return true;
				}
			} else if (bet.equalsIgnoreCase("4")) {
				if (periodIndex == 4) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("tp")) {
			String delimiter = ",";
			String[] temp = g.getPeriods().split(delimiter);
			// Adds up the points of every period and compares the sum with the number after '#';
			// for example, 'Over#150.5' wins on 151 or more. A period containing '-' repeats the
			// previous period's points.
			int totalPoints = 0;
			int t1Period = 0;
			int t2Period = 0;
			for (int i = 0; i < temp.length; i++) {
				int scoreDotIndexPeriod = temp[i].indexOf(":");
				if (!temp[i].contains("-")) {
					t1Period = Integer.valueOf(temp[i].substring(0,
							scoreDotIndexPeriod));
					t2Period = Integer.valueOf(temp[i]
							.substring(scoreDotIndexPeriod + 1));
				}
				totalPoints += (t1Period + t2Period);
			}
			double hendikep = Double.valueOf(bet.substring(bet.indexOf("#") + 1));
			if (bet.contains("Over")) {
				if (totalPoints > hendikep) {
					return true;
				}
			} else if (bet.contains("Under")) {
				if (totalPoints < hendikep) {
					return true;
				}
			}

		} else if (game.equalsIgnoreCase("s2")) {
			String delimiter = ",";
			String[] temp = g.getPeriods().split(delimiter);
			// 's2' compares the second period and counts as won while fewer than two periods are
			// listed.
			if (temp.length > 1) {
				int scoreDotIndexSecondPeriod = temp[1].indexOf(":");
				int t1secondPeriod = 0, t2secondPeriod = 0;
				if (!temp[1].contains("-")) {
					t1secondPeriod = Integer.valueOf(temp[1].substring(0,
							scoreDotIndexSecondPeriod));
					t2secondPeriod = Integer.valueOf(temp[1]
							.substring(scoreDotIndexSecondPeriod + 1));
				}

				if (bet.equalsIgnoreCase("1")) {
					if (t1secondPeriod > t2secondPeriod) {
						return true;
					}
				} else if (bet.equalsIgnoreCase("2")) {
					if (t1secondPeriod < t2secondPeriod) {
						return true;
					}
				}
			} else {
				return true;
			}
		} else if (game.equalsIgnoreCase("t1")) {
			// 't1' compares the first-half total, 't2' the second-half total and 'sp' the
			// full-time total with the number after '#'. Only 'sp' accepts 'Equal', which needs an
			// exact match.
			double hendikep = Double.valueOf(bet.substring(bet.indexOf("#") + 1));
			if (bet.contains("Over")) {
				if (t1hts + t2hts > hendikep) {
					return true;
				}
			} else if (bet.contains("Under")) {
				if (t1hts + t2hts < hendikep) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("t2")) {
			double hendikep = Double.valueOf(bet.substring(bet.indexOf("#") + 1));
			if (bet.contains("Over")) {
				if (t1shs + t2shs > hendikep) {
					return true;
				}
			} else if (bet.contains("Under")) {
				if (t1shs + t2shs < hendikep) {
					return true;
				}
			}
		} else if (game.equalsIgnoreCase("sp")) {
			double hendikep = Double.valueOf(bet.substring(bet.indexOf("#") + 1));
			if (bet.contains("Over")) {
				if (t1fs + t2fs > hendikep) {
					return true;
				}
			} else if (bet.contains("Under")) {
				if (t1fs + t2fs < hendikep) {
					return true;
				}
			} else if (bet.contains("Equal")) {
				if (t1fs + t2fs == hendikep) {
					return true;
				}
			}
		}

		// Reached by every unknown market and by every selection whose condition fails.
		return false;
	}

	/**
	 * Builds display text from a pick code in three steps: insert a space after the two-character
	 * market prefix, apply the category's replacements using localized tags, then turn every
	 * remaining '#' into a space. The name must have at least two characters.
	 */
	public String getLabel(String name, int category) {

		String label = name.substring(0, 2) + " "
				+ name.substring(2, name.length());

		// For these categories a trailing 'y' or 'n' becomes the localized yes or no text; for
		// example, 'bsy' becomes 'bs ' followed by the 'betYes' tag.
		if (category == 43 || category == 315 || category == 318
				|| category == 316 || category == 319 || category == 221) {
			if (label.substring(label.length() - 1).equalsIgnoreCase("y")) {
				label = label.substring(0, label.length() - 1)
						+ UIAplication.tags.meMap.get("betYes");
			} else if (label.substring(label.length() - 1)
					.equalsIgnoreCase("n")) {
				label = label.substring(0, label.length() - 1)
						+ UIAplication.tags.meMap.get("betNo");
			}
		} else if (category == 332) {
			label = label
					.replace("Other", UIAplication.tags.meMap.get("betother"));
		} else if (category == 226 || category == 284 || category == 285
				|| category == 376) {
			// Over#, Under# and Equal# become comparison signs; for example, 'spOver#2.5' becomes
			// 'sp > 2.5'. Only the first of the three that is found gets replaced.
			if (label.contains("Over")) {
				label = label.replace("Over#", "> ");
			} else if (label.contains("Under")) {
				label = label.replace("Under#", "< ");
			} else if (label.contains("Equal")) {
				label = label.replace("Equal#", "= ");
			}
		} else if (category == 207 || category == 224) {
			label = label.replace("Equal", "=");
		} else if (category == 45 || category == 220) {
			label = label.replace("Odd", UIAplication.tags.meMap.get("betOdd"));
			label = label
					.replace("Even", UIAplication.tags.meMap.get("betEven"));
		} else if (category == 41) {
			label = label
					.replace("None", UIAplication.tags.meMap.get("betNone"));
		}

		// This runs for every category, so 'tpOver#150.5' outside the groups above ends as 'tp
		// Over 150.5'.
		label = label.replace("#", " ");

		return label;
	}

	/**
	 * The only way to release the share guard after a Facebook, Google+ or logged-in Twitter share
	 * has started; until then, all three share buttons ignore taps.
	 */
	public void setClickOnShare(boolean b) {
		clickOnShare = b;
	}

	public void setRemoveBetListener(RemoveBetInterface listener) {
		mListener = listener;
	}

	/**
	 * Called once per confirmed removal with the ticket's id, the game's id, that game's odd value
	 * and the ticket's stake, in that order.
	 */
	public interface RemoveBetInterface {
		void OnRemoveBetFromTicket(int ticketId, int gameId,
				double currentValue, double betValue);
	}

}
