/*
 * Builds the rows of an expandable tree list of betting events and keeps them in step with the
 * shared bet slip list held by the application object. Each tree node id encodes a sport index, a
 * competition index and a game index, and updateView decodes them to read the matching entries
 * from the GamesParser. Level 0 rows show a competition header with a flag and an expand arrow,
 * and deeper rows show one game with its odds buttons. Tapping an odds button calls clickOnOddNew,
 * which adds, switches or removes that game's entry in appState.betSlipGames, restyles the row's
 * buttons and updates the bet slip badge and tutorial pointer in the hosting activity. The arrow
 * rotation set in updateView and in handleItemClick must agree so that expanded nodes stay
 * pointing up.
 */
package com.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Syrarex.Football.GameInfoActivity;
import com.Syrarex.Football.MoreGamesDialog;
import com.Syrarex.Football.MoreGamesDialog.OnMoreGamesDialogInterface;
import com.Syrarex.Football.UIAplication;
import com.bookie.tennis.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.models.Game;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.raltefen.GamesParser;
import com.treeviews.AbstractTreeViewAdapter;
import com.treeviews.TreeNodeInfo;
import com.treeviews.TreeStateManager;

import java.text.Format;
import java.util.Date;
import java.util.Set;

public class GamesToBetAdapter extends AbstractTreeViewAdapter<Long> {

	/**
	 * Date and time formats follow the activity's locale settings, and they are always used as a
	 * pair to build a "date time" string for rows and for the game detail screen.
	 */
	Format dateFormat;
	Format dateFormatTime;
	GamesParser gmParser;
	UIAplication appState;
	Activity activity;
	UserHelper userHelper;
	OddsConverter oddsConvertor;
	/**
	 * One shared instance is started on the badge after every odds tap; clickOnOddNew attaches a
	 * listener to it only when the slip becomes empty, and that listener is cleared again once the
	 * badge has been hidden.
	 */
	Animation addBetslipAnimation;
	Animation removeBetslipAnimation;
	/**
	 * These stay null until betSlipTutorial first runs, which is why betslipHideTutorial checks
	 * them before cancelling.
	 */
	Animation upAnimation, downAnimation;
	
	Animation arrowOpen;
	Animation arrowClose;
	
	Fonts fonts;

	EasyTracker easyTracker;

	/**
	 * The cast of getApplication() needs the activity's Application to be a UIAplication,
	 * otherwise construction fails with a ClassCastException.
	 */
	public GamesToBetAdapter(final Activity activity,
			Set<Long> selected,
			TreeStateManager<Long> treeStateManager,
			final int numberOfLevels,
			GamesParser gm) {
		super(activity, treeStateManager, numberOfLevels);
		
		this.activity = activity;
		
		gmParser = gm;
		
		appState = (UIAplication) activity.getApplication();

		dateFormat = DateFormat.getDateFormat(activity);
		dateFormatTime = DateFormat.getTimeFormat(activity);

		userHelper = new UserHelper(activity);
		
		oddsConvertor = new OddsConverter();
		
		fonts = new Fonts(activity);
		
		addBetslipAnimation = AnimationUtils.loadAnimation(activity, R.anim.add_betslip_animation);
		removeBetslipAnimation = AnimationUtils.loadAnimation(activity, R.anim.remove_all_betslip_animation);
		
		arrowOpen = AnimationUtils.loadAnimation(activity, R.anim.arrow_open);
		arrowClose = AnimationUtils.loadAnimation(activity, R.anim.arrow_close);
		
		easyTracker = EasyTracker.getInstance(activity);
		
	}

	/**
	 * Level 0 inflates the competition layout, and every deeper level inflates the same game
	 * layout; both are then filled by updateView, so levels 1 and 2 and beyond render identically.
	 */
	@Override
	public View getNewChildView(TreeNodeInfo<Long> treeNodeInfo) {
		
		int level = treeNodeInfo.getLevel();
		
		LinearLayout viewLayout = null;
		
		if(level == 0) {
			viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.competation_container, null);
			viewLayout = updateView(viewLayout, treeNodeInfo);
		} else if(level == 1) {
			viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.game_container, null);
			viewLayout = updateView(viewLayout, treeNodeInfo);
		} else {
			viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.game_container, null);
			viewLayout = updateView(viewLayout, treeNodeInfo);
		}

		return viewLayout;
	}

	/**
	 * Fills a row view from the parser data addressed by the node id and returns the same view
	 * cast to LinearLayout. The game branch sets every background, colour, visibility and listener
	 * that a selection can change, so a view that already showed another state is fully restyled.
	 */
	@Override
	public LinearLayout updateView(View view, TreeNodeInfo<Long> treeNodeInfo) {

		int level = treeNodeInfo.getLevel();

		LinearLayout viewLayout = (LinearLayout) view;
		
		// The competition header is drawn only at level 0 with an application object present;
		// every other case takes the game branch.
		if(level == 0 && appState != null) {
			
			long id = treeNodeInfo.getId();

			// Ids are decoded as if built from (i+1)*threeLevelI + (j+1)*threeLevelJ + (z+1), with
			// each lower part smaller than the step above it; for example, with threeLevelI =
			// 1,000,000 and threeLevelJ = 1,000, id 2,003,005 gives i = 1 and j = 2.
			int i = (int) ((id / appState.threeLevelI) - 1);
			int j = (int) ((id - ((i+1)*appState.threeLevelI)  ) / appState.threeLevelJ) - 1;

			AutoResizeTextView compT = (AutoResizeTextView) viewLayout.findViewById(R.id.competationNameT);
			if (compT != null) {
				compT.setTypeface(fonts.font);
				compT.setTextColor(Color.WHITE);
				
			}
			
			ImageView arrowI = (ImageView) view.findViewById(R.id.arrowI);
			arrowI.setVisibility(View.VISIBLE);
			
			ImageView flagI = (ImageView) view.findViewById(R.id.flagI);
			if(flagI != null) {
					flagI.setVisibility(View.VISIBLE);
			}
			
			if(gmParser.getSports().get(i).getCompetitions().size() > 0) {
			
				// The rotation is first reset to 0 with zero duration and only then flipped to
				// -180 when expanded, so the arrow matches the node state instead of keeping an
				// earlier rotation; handleItemClick animates between the same two angles.
				ViewPropertyAnimator.animate(arrowI).setDuration(0).rotation(0);
				
				if(treeNodeInfo.isExpanded()) {
					ViewPropertyAnimator.animate(arrowI).setDuration(0).rotation(-180);
				}
				
				// The text after the first colon becomes the title, and it keeps any leading space
				// because split does not trim; a name without a colon is shown whole.
				String[] parts = gmParser.getSports().get(i).getCompetitions().get(j).getName().split("\\:");
				if (compT != null) {
					if (parts.length > 1)
						compT.setText(parts[1]);
					else
						compT.setText(gmParser.getSports().get(i).getCompetitions().get(j).getName());
				}

				// The part before the colon becomes a drawable name: "North & South Amateur" is
				// lowercased, loses spaces, "&" and "amateur", and becomes "northsouth".
				String beforeFirstColon = parts[0];

				beforeFirstColon = beforeFirstColon.toLowerCase();
				beforeFirstColon = beforeFirstColon.replace(" ", "");
				beforeFirstColon = beforeFirstColon.replace("&", "");
				beforeFirstColon = beforeFirstColon.replace("amateur", "");

				// getIdentifier returns 0 when no drawable has that name, which sends the lookup
				// to the fallbacks below.
				int identif = activity.getResources().getIdentifier(beforeFirstColon, "drawable", activity.getPackageName());
				
				// Any key containing "intern" gets the international image, and everything else
				// gets the generic competition image.
				if (identif <= 0) {
					if (beforeFirstColon.contains("intern")) {
						identif = R.drawable.international;
					} else {
						identif = R.drawable.competition_tab_rupa;
					}
				}
				
				if(flagI != null) {
					flagI.setImageResource(identif);
				}
				
			} else {
				
				if(flagI != null && compT != null && arrowI != null) {
					// When the sport has no competitions, the header shows the localized "noGames"
					// text and hides the arrow and flag, but only when all three views were found.
					compT.setText(UIAplication.tags.meMap.get("noGames"));
					arrowI.setVisibility(View.INVISIBLE);
					flagI.setVisibility(View.INVISIBLE);
				}
				
			}
			
		} else {
			
			long id = treeNodeInfo.getId();
			int i = (int) ((id / appState.threeLevelI) - 1);
			int j = (int) ((id - ((i+1)*appState.threeLevelI) ) / appState.threeLevelJ) - 1;
			// Continuing the example above, z = 2,003,005 - (2,000,000 + 3,000) - 1 = 4, so the
			// row shows game 4 of competition 2 of sport 1.
			int z = (int) (id - (((i + 1) * appState.threeLevelI) + ((j + 1) * appState.threeLevelJ)) - 1);
				
			RelativeLayout containerR = (RelativeLayout) viewLayout.findViewById(R.id.containerR);
			if (containerR != null) {
				// The listener captures i, j and z and reads the game again when tapped, so the
				// detail screen gets whatever the parser holds at those indices at click time.
				containerR.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(userHelper.loadUserSound() && appState != null) {
							appState.soundMenager.playClick();
						}
						
						easyTracker.send(MapBuilder
							      .createEvent("ui_action",     // Event category (required)
							                   "game_info_dialog",  // Event action (required)
							                   "gamesToBet_game_info",   // Event label
							                   null)            // Event value
							      .build()
							  );
						
					    // The counter lives on the shared application object, so it counts taps
					    // across every screen that increments it.
					    if(appState != null) {
					    	appState.clickCount = appState.clickCount + 1;
					    }
						
						// The game's stored time is converted to the time zone the user saved, and
						// the converted value is formatted exactly like the row's date text.
						Date convertDate = DateConverter.convertFromOneTimeZoneToOhter(
								gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z).getDateTime(),
								userHelper.loadUserTimeZone());
						
						Intent intent = new Intent(activity, GameInfoActivity.class);
						intent.putExtra("gameId", String.valueOf(gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z).getId()));
						intent.putExtra("homeTeam", gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z).getHomeTeam());
						intent.putExtra("awayTeam", gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z).getAwayTeam());
						intent.putExtra("score", gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z).getScore());
						intent.putExtra("periods", gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z).getPeriods());
						intent.putExtra("date", dateFormat.format(convertDate) + " "
								+ dateFormatTime.format(convertDate));
						
				        // The game detail screen is started for a result, and 345 is the request
				        // code the hosting activity receives back in its result callback.
				        activity.startActivityForResult(intent, 345);
						
					}
					
				});
			}

			// --------------------- 1 --------------------- //
			AutoResizeTextView gameT = (AutoResizeTextView) viewLayout.findViewById(R.id.gameT);
			gameT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreTeamName));
			
			if (gameT != null) {
				
				int sizeOfDevice = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

				// Game names are 32 sp on xlarge screens, 24 sp on large ones and 16 sp otherwise.
				if (sizeOfDevice == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					gameT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
				} else if (sizeOfDevice == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					gameT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				} else {
					gameT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
				
				gameT.setText(gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z).getHomeTeam() + " - "
								+ gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z).getAwayTeam());
				gameT.setTypeface(fonts.font);

			}

			// --------------------- 2 --------------------- //
			TextView dateT = (TextView) viewLayout.findViewById(R.id.dateT);
			if (dateT != null) {
				dateT.setTypeface(fonts.font);

				dateT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreTeamName));
				
				// The time zone is read from the user's settings on every bind, so a changed
				// setting shows the next time a row is drawn.
				Date convertDate = DateConverter.convertFromOneTimeZoneToOhter(
						gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z).getDateTime(),
						userHelper.loadUserTimeZone());

				dateT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreTeamName));

				dateT.setText(dateFormat.format(convertDate) + " "
						+ dateFormatTime.format(convertDate));
				
			}

			// --------------------- 5 --------------------- //

			TextView odd1T = (TextView) viewLayout.findViewById(R.id.odd1T);
			TextView odd2T = (TextView) viewLayout.findViewById(R.id.odd2T);
			TextView oddxT = (TextView) viewLayout.findViewById(R.id.oddxT);
			TextView oddMoreGamesT = (TextView) viewLayout.findViewById(R.id.oddMoreGamesT);
			
			oddMoreGamesT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
			oddxT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
			
			if (odd1T != null && odd2T != null && oddxT != null) {

				// Odds type 1 shows the stored decimal values unchanged, 0 converts them to
				// fractional text, and any other value converts them to US format.
				if(userHelper.loadUserOddsType() == 1) {
					odd1T.setText(String.valueOf(gmParser.getSports().get(i)
						.getCompetitions().get(j).getGames().get(z)
						.getHomeOdd()));
					
					odd2T.setText(String.valueOf(gmParser.getSports().get(i)
						.getCompetitions().get(j).getGames().get(z)
						.getAwayOdd()));
					
					oddxT.setText(String.valueOf(gmParser.getSports().get(i)
						.getCompetitions().get(j).getGames().get(z)
						.getDrawOdd()));
				} else if(userHelper.loadUserOddsType() == 0){//Frac
	
					odd1T.setText(oddsConvertor.fractionalFromDecimal(gmParser.getSports().get(i)
						.getCompetitions().get(j).getGames().get(z).getHomeOdd()));
					
					odd2T.setText(oddsConvertor.fractionalFromDecimal(gmParser.getSports().get(i)
						.getCompetitions().get(j).getGames().get(z).getAwayOdd()));
					
					oddxT.setText(oddsConvertor.fractionalFromDecimal(gmParser.getSports().get(i)
						.getCompetitions().get(j).getGames().get(z).getDrawOdd()));
					
				} else { // US
					
					odd1T.setText(oddsConvertor.usOddsFromDecimal(gmParser.getSports().get(i)
						.getCompetitions().get(j).getGames().get(z).getHomeOdd()));
					
					odd2T.setText(oddsConvertor.usOddsFromDecimal(gmParser.getSports().get(i)
						.getCompetitions().get(j).getGames().get(z).getAwayOdd()));
					
					oddxT.setText(oddsConvertor.usOddsFromDecimal(gmParser.getSports().get(i)
						.getCompetitions().get(j).getGames().get(z).getDrawOdd()));
					
				}
				
				odd1T.setTypeface(fonts.font);
				odd1T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
				odd2T.setTypeface(fonts.font);
				odd2T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));

			}

			// --------- X ---------- //

			TextView oddLabelxT = (TextView) viewLayout.findViewById(R.id.oddLabelxT);
			oddLabelxT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
			
			RelativeLayout containerXR = (RelativeLayout) viewLayout.findViewById(R.id.containerXR);

			// --------- 1 ---------- //

			RelativeLayout container1R = (RelativeLayout) viewLayout.findViewById(R.id.container1R);

			// --------- 2 ---------- //

			RelativeLayout container2R = (RelativeLayout) viewLayout.findViewById(R.id.container2R);

			// --------- 1 label ---------- //
			TextView oddLabel1T = (TextView) viewLayout.findViewById(R.id.oddLabel1T);
			oddLabel1T.setTypeface(fonts.fontBold);
			oddLabel1T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));

			// --------- 2 label ---------- //
			TextView oddLabel2T = (TextView) viewLayout.findViewById(R.id.oddLabel2T);
			oddLabel2T.setTypeface(fonts.fontBold);
			oddLabel2T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));

			// --------------------- 7 --------------------- //

			RelativeLayout containerMoreGamesR = (RelativeLayout) viewLayout.findViewById(R.id.containerMoreGamesR);
			// The more-games button shows the game's bet count rather than an odd.
			oddMoreGamesT.setText(String.valueOf(gmParser.getSports().get(i).getCompetitions().get(j).
					getGames().get(z).getBetCount()));
			
			if (container1R != null && container2R != null
					&& containerMoreGamesR != null
					&& containerXR != null) {

				// Backgrounds start unselected before the slip is checked; the away button uses
				// the same buttonx drawable as the draw button.
				container1R.setBackgroundResource(R.drawable.button1);
				container2R.setBackgroundResource(R.drawable.buttonx);
				containerMoreGamesR.setBackgroundResource(R.drawable.button2);
				
				// A draw odd of 0 means the game has no draw, and its button gets the greyed
				// unselected background.
				if(gmParser.getSports().get(i).getCompetitions().get(j).
						getGames().get(z).getDrawOdd() == 0) {
					containerXR.setBackgroundResource(R.drawable.buttonx_unselected);
				} else {
					containerXR.setBackgroundResource(R.drawable.buttonx);
				}
				
				// The draw listener is cleared here and is reattached further down only when a
				// draw odd exists, so a draw button left over from an earlier bind stops
				// responding.
				containerXR.setOnClickListener(null);

				if (appState != null) {

					// The slip is scanned by game id, and the first matching entry decides which
					// button is shown as selected before the loop breaks.
					for(int d = 0; d < appState.betSlipGames.size(); d++) {
						
						if(appState.betSlipGames.get(d).getId() == gmParser.getSports().get(i)
							.getCompetitions().get(j).getGames().get(z).getId()) {
					
							container1R.setBackgroundResource(R.drawable.button1);
							container2R.setBackgroundResource(R.drawable.buttonx);
							containerMoreGamesR.setBackgroundResource(R.drawable.button2);
							
							if(appState.betSlipGames.get(d).getDrawOdd() == 0) {
								containerXR.setBackgroundResource(R.drawable.buttonx_unselected);
							} else {
								containerXR.setBackgroundResource(R.drawable.buttonx);
							}
							
							// Slip entries store the chosen outcome as "fr1" for home, "fr2" for
							// away and "frx" for draw, compared without regard to case.
							if (appState.betSlipGames.get(d).getUserGameOdd().equalsIgnoreCase("fr1")) {
							
								oddLabel1T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
								odd1T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
								
								container1R.setBackgroundResource(R.drawable.button1_selected);
								break;
								
							} else if (appState.betSlipGames.get(d).getUserGameOdd().equalsIgnoreCase("fr2")) {
							
								oddLabel2T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
								odd2T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
								
								container2R.setBackgroundResource(R.drawable.buttonx_selected);
								break;
								
							} else if (appState.betSlipGames.get(d).getUserGameOdd().equalsIgnoreCase("frx")) {
							
								oddLabelxT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
								oddxT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
								
								containerXR.setBackgroundResource(R.drawable.buttonx_selected);
								break;
							} else {
								oddMoreGamesT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
								containerMoreGamesR.setBackgroundResource(R.drawable.button2_selected);
								break;
							}
							
						}
					}
					
				}

				// POSTAVKE LISTENERA
				// ----------------- 1 -------------------//
				container1R.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// A separate Game copy is built for the slip so that the chosen outcome
						// "fr1" and its odd value belong to the slip entry and not to the parser's
						// game.
						Game gPom = gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z);

						Game g = new Game(
								gPom.getId(),
								gPom.getHomeTeam(),
								gPom.getAwayTeam(),
								gPom.getScore(),
								gPom.getScoreFlag(),
								gPom.getStatusFlag(),
								gPom.getHomeOdd(),
								gPom.getAwayOdd(), 
								gPom.getDrawOdd(), 
								gPom.getDateTime(),
								"fr1", 
								gPom.getStatus(),
								gPom.getBetCount(), 
								gPom.getScoreHT(), 
								gPom.getCards());
						
						// For a home pick the stored odd value is the home odd, which stays on the
						// slip entry even if the parser data changes later.
						g.setUserGameOddValue(gPom.getHomeOdd());
						
						clickOnOddNew(g, container1R, containerXR, container2R,
								containerMoreGamesR, oddLabel1T, odd1T,
								oddLabel2T, odd2T, oddLabelxT, oddxT,
								oddMoreGamesT);
					}
				});

				// ----------------- 2 -------------------//
				container2R.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// This is the same as the home listener, but it stores "fr2" with the away
						// odd.
						Game gPom = gmParser.getSports().get(i).getCompetitions().get(j).getGames().get(z);
	
						Game g = new Game(
								gPom.getId(),
								gPom.getHomeTeam(),
								gPom.getAwayTeam(),
								gPom.getScore(), 
								gPom.getScoreFlag(),
								gPom.getStatusFlag(), 
								gPom.getHomeOdd(),
								gPom.getAwayOdd(), 
								gPom.getDrawOdd(), 
								gPom.getDateTime(),
								"fr2",
								gPom.getStatus(), 
								gPom.getBetCount(),
								gPom.getScoreHT(), 
								gPom.getCards());
						
						g.setUserGameOddValue(gPom.getAwayOdd());
						
						clickOnOddNew(g, container1R, containerXR, container2R,
								containerMoreGamesR, oddLabel1T, odd1T,
								oddLabel2T, odd2T, oddLabelxT, oddxT,
								oddMoreGamesT);
					}
				});

				// ----------------- 7 -------------------//
				containerMoreGamesR.setOnClickListener(new OnClickListener() {
					// The dialog is kept in a field so that the exit callback dismisses the same
					// instance; each tap replaces it with a new dialog.
					MoreGamesDialog dialog;

					@Override
					public void onClick(View v) {
						
						if (userHelper.loadUserSound() && appState != null) {
							appState.soundMenager.playClick();
						}

						Game gPom = gmParser.getSports().get(i)
								.getCompetitions().get(j).getGames().get(z);

						// The dialog gets the row's already formatted date text, the node indices
						// and the current sound and odds type settings.
						dialog = new MoreGamesDialog(activity, gPom, dateT.getText().toString(), i, j, z,
								userHelper.loadUserSound(), userHelper.loadUserOddsType());

						dialog.setListener(new OnMoreGamesDialogInterface() {

							@Override
							public void OnMoreGamesDialogExit(boolean nothingSelected) {
								dialog.dismiss();
							}

							@Override
							public void OnMoreGamesOddSelected(String oddName, double odd, boolean nothingSelected, int oddCategory) {

								// The slip entry takes its outcome code from the dialog's odd
								// name, which means selectOddButton and updateView will treat it
								// as a more-games pick unless the name is "fr1", "fr2" or "frx".
								Game g = new Game(
										gPom.getId(),
										gPom.getHomeTeam(),
										gPom.getAwayTeam(),
										gPom.getScore(),
										gPom.getScoreFlag(),
										gPom.getStatusFlag(),
										gPom.getHomeOdd(), 
										gPom.getAwayOdd(), 
										gPom.getDrawOdd(), 
										gPom.getDateTime(), 
										oddName, 
										gPom.getStatus(),
										gPom.getBetCount(), 
										gPom.getScoreHT(), 
										gPom.getCards());
								
								// The odd value and its category come from the dialog, and
								// clickOnOddNew copies both onto any existing slip entry for the
								// game.
								g.setUserGameOddValue(odd);
								g.setUserGameOddCategory(oddCategory);
								
								clickOnOddNew(g, container1R, containerXR,
										container2R, containerMoreGamesR,
										oddLabel1T, odd1T, oddLabel2T, odd2T,
										oddLabelxT, oddxT, oddMoreGamesT);
							}

						});

						easyTracker.send(MapBuilder
							      .createEvent("ui_action",     // Event category (required)
							                   "more_games_dialog",  // Event action (required)
							                   "gamesToBet_more_games",   // Event label
							                   null)            // Event value
							      .build()
							  );
						
						// The dialog is shown first and only then is its window stretched to fill
						// the parent and flagged fullscreen.
						dialog.show();
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
						dialog.getWindow().setFlags(
								LayoutParams.FLAG_FULLSCREEN,
								LayoutParams.FLAG_FULLSCREEN);
					}
				});

				// ----------------- X -------------------//

				if (gmParser.getSports().get(i).getCompetitions().get(j)
						.getGames().get(z).getDrawOdd() == 0.0) {
					
					// With no draw odd, the draw odd text and label are removed from the layout
					// and the button keeps the null listener set earlier.
					oddxT.setVisibility(View.GONE);
					oddLabelxT.setVisibility(View.GONE);
					containerXR.setBackgroundResource(R.drawable.buttonx_unselected);
					
				} else {
					
					oddxT.setVisibility(View.VISIBLE);
					oddLabelxT.setVisibility(View.VISIBLE);
					oddxT.setTypeface(fonts.font);
					oddLabelxT.setTypeface(fonts.fontBold);
				
					// The draw listener is attached only here, so the draw button can be picked
					// only for games that have a draw odd.
					containerXR
					.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Game gPom = gmParser.getSports().get(i)
									.getCompetitions().get(j).getGames().get(z);

							Game g = new Game(
									gPom.getId(),
									gPom.getHomeTeam(),
									gPom.getAwayTeam(),
									gPom.getScore(), 
									gPom.getScoreFlag(),
									gPom.getStatusFlag(), 
									gPom.getHomeOdd(),
									gPom.getAwayOdd(), 
									gPom.getDrawOdd(), 
									gPom.getDateTime(),
									"frx", gPom.getStatus(),
									gPom.getBetCount(), 
									gPom.getScoreHT(), 
									gPom.getCards());
							
							g.setUserGameOddValue(gPom.getDrawOdd());
							
							clickOnOddNew(g, container1R,
									containerXR, container2R,
									containerMoreGamesR, oddLabel1T,
									odd1T, oddLabel2T, odd2T,
									oddLabelxT, oddxT, oddMoreGamesT);
						}
					});
				
				}

			}

		}
		

		return viewLayout;
	}

	/**
	 * Puts every odds button of a row back to its unselected look, and uses the game's draw odd to
	 * choose the draw button's background. The slip itself is not changed here.
	 */
	public void unselectAllOddButton(Game g, final RelativeLayout container1R,
			RelativeLayout containerXR, final RelativeLayout container2R,
			final RelativeLayout containerMoreGamesR, TextView oddLabel1T,
			TextView odd1T, TextView oddLabel2T, TextView odd2T,
			TextView oddLabelxT, TextView oddxT, TextView oddMoreGamesT) {

		container1R.setBackgroundResource(R.drawable.button1);
		container2R.setBackgroundResource(R.drawable.buttonx);
		containerMoreGamesR.setBackgroundResource(R.drawable.button2);
		
		oddLabel1T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
		odd1T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
		
		oddLabelxT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
		oddxT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
		
		oddLabel2T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
		odd2T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
		
		oddMoreGamesT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
		
		// The draw button returns to the greyed drawable when the game has no draw, so unselecting
		// cannot make it look available.
		if(g.getDrawOdd() == 0) {
			containerXR.setBackgroundResource(R.drawable.buttonx_unselected);
		} else {
			containerXR.setBackgroundResource(R.drawable.buttonx);
		}
		
	}

	/**
	 * Marks the one button that matches the game's chosen outcome; every code other than "fr1",
	 * "frx" and "fr2" marks the more-games button. Callers run unselectAllOddButton first when
	 * another button may already be marked, as the code never clears other buttons itself.
	 */
	public void selectOddButton(Game g, final RelativeLayout container1R,
			RelativeLayout containerXR, final RelativeLayout container2R,
			final RelativeLayout containerMoreGamesR, TextView oddLabel1T,
			TextView odd1T, TextView oddLabel2T, TextView odd2T,
			TextView oddLabelxT, TextView oddxT, TextView oddMoreGamesT) {

		if (g.getUserGameOdd().equalsIgnoreCase("fr1")) {
			container1R.setBackgroundResource(R.drawable.button1_selected);
			
			oddLabel1T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
			odd1T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
			
		} else if (g.getUserGameOdd().equalsIgnoreCase("frx")) {
			containerXR.setBackgroundResource(R.drawable.buttonx_selected);
			
			oddLabelxT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
			oddxT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
			
		} else if (g.getUserGameOdd().equalsIgnoreCase("fr2")) {
			container2R.setBackgroundResource(R.drawable.buttonx_selected);
			
			oddLabel2T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
			odd2T.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
			
		} else {
			containerMoreGamesR.setBackgroundResource(R.drawable.button2_selected);
			
			oddMoreGamesT.setTextColor(activity.getResources().getColor(R.color.listLiveScoreOdds));
		}
	}

	/**
	 * Toggles the slip entry for game g from one odds tap: the same outcome again removes the
	 * entry, a different outcome on a game already in the slip replaces the pick, and a new game
	 * is added while the slip holds fewer than 16 entries. It then refreshes the badge count and
	 * animation and shows or hides the tutorial pointer.
	 */
	public void clickOnOddNew(Game g, final RelativeLayout container1R,
			RelativeLayout containerXR, final RelativeLayout container2R,
			final RelativeLayout containerMoreGamesR, TextView oddLabel1T,
			TextView odd1T, TextView oddLabel2T, TextView odd2T,
			TextView oddLabelxT, TextView oddxT, TextView oddMoreGamesT) {

		// The system click sound is turned off on the four buttons because the adapter plays its
		// own bubble sound when the user has sound enabled.
		container1R.setSoundEffectsEnabled(false);
		containerXR.setSoundEffectsEnabled(false);
		container2R.setSoundEffectsEnabled(false);
		containerMoreGamesR.setSoundEffectsEnabled(false);

		if (userHelper.loadUserSound() && appState != null) {
			appState.soundMenager.playBuble();
		}

		// The scan keeps the last entry whose id matches, and -1 means the game is not in the slip
		// yet.
		int index = -1;

		if (appState != null) {

			for (int i = 0; i < appState.betSlipGames.size(); i++) {
				if (appState.betSlipGames.get(i).getId() == g.getId()) {
					index = i;
				}
			}

			// Comparing outcomes without regard to case decides between removing the entry and
			// changing the pick.
			if (index > -1) {

				// vec postoji u ticketu
				if (appState.betSlipGames.get(index).getUserGameOdd()
						.equalsIgnoreCase(g.getUserGameOdd())) {

					// Tapping the already chosen outcome deselects the row and removes that game
					// from the slip.
					unselectAllOddButton(g, container1R, containerXR,
							container2R, containerMoreGamesR, oddLabel1T,
							odd1T, oddLabel2T, odd2T, oddLabelxT, oddxT,
							oddMoreGamesT);

					appState.betSlipGames.remove(index);

				} else {

					// Switching outcome clears the row first, then copies the new code, value and
					// category onto the existing entry, so the slip still holds one entry per
					// game.
					unselectAllOddButton(g, container1R, containerXR,
							container2R, containerMoreGamesR, oddLabel1T,
							odd1T, oddLabel2T, odd2T, oddLabelxT, oddxT,
							oddMoreGamesT);

					appState.betSlipGames
							.get(index)
							.setUserGameOdd(g.getUserGameOdd());
					appState.betSlipGames.get(index).setUserGameOddValue(
							g.getUserGameOddValue());
					appState.betSlipGames.get(index).setUserGameOddCategory(
							g.getUserGameOddCategory());

					selectOddButton(g, container1R, containerXR, container2R,
							containerMoreGamesR, oddLabel1T, odd1T,
							oddLabel2T, odd2T, oddLabelxT, oddxT,
							oddMoreGamesT);

				}

			} else {
					
				// The slip is capped at 16 games; a 17th new game is refused, and the cap does not
				// apply to changes on games already in the slip.
				if(appState.betSlipGames.size() < 16) {
					
					appState.betSlipGames.add(g);

					selectOddButton(g, container1R, containerXR, container2R,
							containerMoreGamesR, oddLabel1T, odd1T,
							oddLabel2T, odd2T, oddLabelxT, oddxT,
							oddMoreGamesT);
					
				} else {
					
					// The limit alert uses localized texts and cannot be cancelled outside its
					// single button, which simply closes it.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
					alertDialogBuilder.setTitle(UIAplication.tags.meMap.get("gamesMaxAlertTitle"));
					
					alertDialogBuilder
							.setMessage(UIAplication.tags.meMap.get("gamesMaxAlertMsg"))
							.setCancelable(false)
							.setPositiveButton(UIAplication.tags.meMap.get("gamesMaxAlertBtn"),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
										}
									});
				 
						AlertDialog alertDialog = alertDialogBuilder.create();
						
						// show it
						alertDialog.show();
					
				}

			}

			// The badge views are looked up in the hosting activity, so its layout must contain
			// betSlipCountT and betSlipCountR.
			TextView betSlipCountT = (TextView) activity.findViewById(R.id.betSlipCountT);
			final RelativeLayout betSlipCountR = (RelativeLayout) activity.findViewById(R.id.betSlipCountR);
			
			// The add animation runs after every tap, including removals and refused additions,
			// and the badge text is then set to the slip's current size.
			betSlipCountR.startAnimation(addBetslipAnimation);
			
			betSlipCountT.setText(String.valueOf(appState.betSlipGames.size()));
			
			// When the slip becomes empty, the add animation chains into the remove animation,
			// which hides the badge and clears the add listener so later taps do not hide it
			// again.
			if(appState.betSlipGames.size() == 0) {
				
				// The tutorial pointer is managed only while UIAplication.numTicket is below 3.
				if(UIAplication.numTicket < 3) {
					betslipHideTutorial();
				}
				
				addBetslipAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						betSlipCountR.startAnimation(removeBetslipAnimation);
					}
				});
				
				removeBetslipAnimation.setAnimationListener(new AnimationListener() {
					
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
				
			} else {
				// Any non-empty slip shows the badge immediately.
				betSlipCountR.setVisibility(View.VISIBLE);
			}
			
			// The pointer appears when the slip goes to exactly one game, so adding a second game
			// does not restart it.
			if(appState.betSlipGames.size() == 1 && UIAplication.numTicket < 3) {
				betSlipTutorial();
			}
			
		}

	}
	
	/**
	 * Only nodes with children react: the click sound plays, the arrow on level 0 and level 1 rows
	 * turns over 200 ms, and then the base class expands or collapses the node.
	 */
	@Override
	public void handleItemClick(View view, Object id) {

		Long longId = (Long) id;

		TreeNodeInfo<Long> info = getManager().getNodeInfo(longId);

		if (info.isWithChildren()) {

			view.setSoundEffectsEnabled(false);
			
			if(userHelper.loadUserSound() && appState != null) {
				appState.soundMenager.playClick();
			}
			
			// The arrow turns to -180 when the node is about to expand and back to 0 when it is
			// about to collapse, which are the same angles updateView uses for the expanded state.
			if(info.getLevel() < 2) {
			
				ImageView arrowI = (ImageView) view.findViewById(R.id.arrowI);
				
				if(!info.isExpanded()) {
					ViewPropertyAnimator.animate(arrowI).setDuration(200).rotation(-180);
				} else {
					ViewPropertyAnimator.animate(arrowI).setDuration(200).rotation(0);
				}
				
			}
			
			super.handleItemClick(view, id);
		}
	}

	/**
	 * List item ids are the tree node ids, so they carry the encoded sport, competition and game
	 * indices.
	 */
	@Override
	public long getItemId(int position) {
		return getTreeId(position);
	}
	
	/**
	 * Places the pointer image just above the bet slip icon and bounces it forever by having the
	 * down and up animations start each other when they end. Calling betslipHideTutorial stops the
	 * loop.
	 */
	public void betSlipTutorial() {
		
		ImageView betslipI = (ImageView) activity.findViewById(R.id.betslipI);
		
		int [] lok = new int[2];
		betslipI.getLocationOnScreen(lok);
		
		final ImageView pointerI = (ImageView) activity.findViewById(R.id.pointerI);
		pointerI.clearAnimation();
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels from the icon's screen position; an icon at y = 800 and 60 px high
		// puts the pointer's top at 800 - 60 - 10 = 730.
		params.setMargins(lok[0], lok[1] - betslipI.getHeight() - 10, 0, 0);
		pointerI.setLayoutParams(params);

		// Both animations are loaded again on each call, so the loop runs on fresh instances that
		// betslipHideTutorial can later cancel.
		downAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate);
		upAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate_inverse);
		
		pointerI.startAnimation(downAnimation);
		
		// Each listener starts the other animation, so the pointer moves down and up until the
		// listeners are removed.
		downAnimation.setAnimationListener(new AnimationListener() {
			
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
		
		upAnimation.setAnimationListener(new AnimationListener() {
			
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
	
	/**
	 * Hides the pointer and breaks the bounce loop by cancelling both animations and removing
	 * their listeners, which stops either end callback from starting the other again.
	 */
	public void betslipHideTutorial() {
		
		ImageView pointerI = (ImageView) activity.findViewById(R.id.pointerI);
		pointerI.clearAnimation();
		
		pointerI.setVisibility(View.GONE);
		
		// Both animations are still null when the tutorial has never been shown, as happens when
		// the slip empties before it ever held exactly one game.
		if(downAnimation != null) {
			downAnimation.cancel();
			downAnimation.setAnimationListener(null);
		}
		
		if(upAnimation != null) {
			upAnimation.cancel();
			upAnimation.setAnimationListener(null);
		}
		
	}

}
