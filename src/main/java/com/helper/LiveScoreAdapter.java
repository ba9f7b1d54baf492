/*
 * Shows a tree of competitions and their games as expandable list rows, with one row layout for
 * competitions and another for games. Each node id packs a sport index, a competition index and a
 * game index, and both view methods unpack it to read names, scores and periods from the shared
 * parser. getNewChildView inflates a layout by level and type, then hands it to updateView to fill
 * in. handleItemClick turns the expand arrow and then lets the base class toggle the node.
 */
package com.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Syrarex.Football.GameInfoActivity;
import com.Syrarex.Football.UIAplication;
import com.bookie.tennis.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.raltefen.GamesParser;
import com.treeviews.AbstractTreeViewAdapter;
import com.treeviews.TreeNodeInfo;
import com.treeviews.TreeStateManager;

import java.util.Set;

public class LiveScoreAdapter extends AbstractTreeViewAdapter<Long>{
	
	UIAplication appState;
	GamesParser gmParser;
	Fonts fonts;
	Activity activity;
	UserHelper userHelper;
	Animation arrowOpen;
	Animation arrowClose;
	/**
	 * Picks the game row layout for level 1 nodes: 0 uses the live layout and 1 uses the finished
	 * layout.
	 */
	int type;
	EasyTracker easyTracker;
	public LiveScoreAdapter(Activity activity, Set<Long> selected,
			TreeStateManager<Long> treeStateManager, int numberOfLevels, GamesParser parser,int type) {
		super(activity, treeStateManager, numberOfLevels);
		appState = (UIAplication) activity.getApplication();
		gmParser = parser;
		this.activity = activity;
		userHelper = new UserHelper(activity);
		fonts = new Fonts(activity);
		arrowOpen = AnimationUtils.loadAnimation(activity, R.anim.arrow_open);
		arrowClose = AnimationUtils.loadAnimation(activity, R.anim.arrow_close);
		this.type = type;
		easyTracker = EasyTracker.getInstance(activity);
	}
	
	/**
	 * Picks a layout by level: level 0 gets the competition container, level 1 with type 0 gets
	 * the live game container, and every other case gets the finished game container. The fresh
	 * view is then filled in by updateView.
	 */
	@Override
	public View getNewChildView(TreeNodeInfo<Long> treeNodeInfo) {
		View result = null;
		int level =  treeNodeInfo.getLevel();
		if(level == 0){
        LinearLayout viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.competation_container, null);
        result = updateView(viewLayout, treeNodeInfo);
		}else if(level == 1 && type == 0){
			LinearLayout viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.livescore_game_container, null);
	        result = updateView(viewLayout, treeNodeInfo);
		}else if(level == 1 && type == 1){
			LinearLayout viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.finished_game_container, null);
	        result = updateView(viewLayout, treeNodeInfo);
		}else{
			LinearLayout viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.finished_game_container, null);
	        result = updateView(viewLayout, treeNodeInfo);
		}
        return result;
	}

	@Override
	public LinearLayout updateView(View view, TreeNodeInfo<Long> treeNodeInfo) {
		int level = treeNodeInfo.getLevel();
		final LinearLayout viewLayout = (LinearLayout) view;
		if(level == 0 && appState != null){
				// node ids encode the sport, competition and game indexes
				long id = treeNodeInfo.getId();
				// With I = threeLevelI and J = threeLevelJ, an id is laid out as (sport+1)*I +
				// (competition+1)*J + (game+1). Taking I = 10000 and J = 100 as example values, id
				// 20304 gives tempSport 2, sportId 1, competitionId (304/100)-1 = 2.
				long tempSport = (id / appState.threeLevelI);

				
				final int sportId = (int) (id / appState.threeLevelI - 1);
				final int competitionId = (int) ((id - ((tempSport)*appState.threeLevelI))/ appState.threeLevelJ) -1;
		        final AutoResizeTextView compT = (AutoResizeTextView)viewLayout.findViewById(R.id.competationNameT);
		        if(compT != null){
		        	compT.setTypeface(fonts.font);
		        	// Sizes the text by screen class: 32sp on extra-large screens, 24sp on large
		        	// screens, and 16sp on all others.
		        	if ((activity.getResources().getConfiguration().screenLayout
		        		      & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
		        		compT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		        	}else if ((activity.getResources().getConfiguration().screenLayout
			        		      & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			        compT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			        		}else{
			        			compT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			        		}
		        	final ImageView arrowI = (ImageView)view.findViewById(R.id.arrowI);
		        	if(arrowI != null){
		        		arrowI.setVisibility(View.VISIBLE);
		        	final ImageView flagI = (ImageView)view.findViewById(R.id.flagI);
		        	if(flagI != null){
		        		flagI.setVisibility(View.VISIBLE);
			        	// A sport with no competitions takes the else branch. That branch shows
			        	// the localized "noGames" text and hides both the arrow and the flag.
			        	if(gmParser.getSports().get(sportId).getCompetitions().size() > 0){
					        	// The rotation is first reset to 0 with no duration, then set to
					        	// -180 for expanded nodes. A rebound row therefore shows its arrow
					        	// in the current state at once, with no animation.
					        	ViewPropertyAnimator.animate(arrowI).setDuration(0).rotation(0);
					        	if(treeNodeInfo.isExpanded()){
					        		ViewPropertyAnimator.animate(arrowI).setDuration(0).rotation(-180);
					      
					        	}
					        	// A name such as "Czech Republic: Extraliga" splits into a prefix
					        	// and a display part. Only the part after the first colon is
					        	// shown, with its leading space kept and any further colon parts
					        	// dropped. A name with no colon is shown whole.
					        	String [] name = gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getName().split("\\:");
					        	
					        	if(name.length > 1){
					        		compT.setText(name[1]);
					        	}else{
					        		compT.setText(gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getName());
					        	}
					        	// The prefix is lowercased and stripped of spaces, "&" and
					        	// "amateur", then looked up as a drawable name. For example,
					        	// "Czech Republic" becomes "czechrepublic".
					        	String idString = name[0];
					        	idString = idString.toLowerCase();
					        	idString = idString.replace(" ", "");
					        	idString = idString.replace("&", "");
					        	idString = idString.replace("amateur", "");
					        	int identif = activity.getResources().getIdentifier(
					        			idString, 
					        			"drawable", 
					        			activity.getPackageName()
					        	);
					        	// getIdentifier returns 0 when no drawable has that name.
					        	// Unmatched names that contain "intern" get the international
					        	// icon, and all others get the generic competition icon.
					        	if(identif <= 0){
					        		if(idString.contains("intern")){
					        			identif = R.drawable.international;
					        		}else{
					        			identif = R.drawable.competition_tab_rupa;
					        		}
					        	}
					        	flagI.setImageResource(identif);
			        	}else{
			        		compT.setText(UIAplication.tags.meMap.get("noGames"));
			        		arrowI.setVisibility(View.INVISIBLE);
			        		flagI.setVisibility(View.INVISIBLE);
			        	}
		        	}
		        	}
		        	 
		        	
		        	
		        }
		}else{
			long id = treeNodeInfo.getId();
			long tempSport = (id / appState.threeLevelI);

			// Uses the same decoding as the level 0 branch, plus the game index. With the example
			// values above, gameId = 20304 - (20000 + 3*100) - 1 = 3.
			final int sportId = (int) (id / appState.threeLevelI - 1);
			final int competitionId = (int) ((id - ((tempSport)*appState.threeLevelI)) / appState.threeLevelJ) -1;
			final int gameId = (int) (id - ((tempSport*appState.threeLevelI) + ((competitionId + 1)*appState.threeLevelJ)) - 1);
	        final AutoResizeTextView scoreT = (AutoResizeTextView)viewLayout.findViewById(R.id.scoreT);
	        if(scoreT != null){
	        	// The changed-score flag is cleared before the blink is scheduled. Without this,
	        	// any later rebind of the same game would blink again.
	        	if(gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).isChangeScore()){
				gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).setChangeScore(false);
		        
	        	// A Handler created this way is bound to the looper of the thread that calls
	        	// updateView. The visibility changes it delivers therefore run on that thread, one
	        	// after another.
	        	Handler messageHandler = new Handler() {

		        	  public void handleMessage(Message msg){
		        	    super.handleMessage(msg);
		        	    switch(msg.what){
		        	    case 0:
		        	    	scoreT.setVisibility(View.VISIBLE);
		        	    break;
		        	    case 1:
		        	    	scoreT.setVisibility(View.INVISIBLE);
		        	    break;
		        	    }
		        	  }
		        	};
				// Schedules ten toggles 200 ms apart. Odd steps hide the score and even steps show
				// it, so the blink starts hidden at 200 ms and ends visible at 2000 ms.
				for(int i = 1; i < 11; i++){
					Message msg = new Message();
					if(i % 2 == 0){
						msg.what = 0;
					}else{
						msg.what = 1;
					}
					messageHandler.sendMessageDelayed(msg, i*200);
				}
	        	}

		        scoreT.setTypeface(fonts.fontBold);
		        // Both the score and the periods swap ":" for a newline, so "2:1" shows as 2
		        // stacked over 1.
		        scoreT.setText(gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getScore().replace(":", "\n"));
		        final AutoResizeTextView scoreFifthT = (AutoResizeTextView)viewLayout.findViewById(R.id.scoreFifthT);
		        final AutoResizeTextView scoreFourthT = (AutoResizeTextView)viewLayout.findViewById(R.id.scoreFourthT);
		        final AutoResizeTextView scoreThirdT = (AutoResizeTextView)viewLayout.findViewById(R.id.scoreThirdT);
		        final AutoResizeTextView scoreSecondT = (AutoResizeTextView)viewLayout.findViewById(R.id.scoreSecondT);
		        final AutoResizeTextView scoreFirstT = (AutoResizeTextView)viewLayout.findViewById(R.id.scoreFirstT);
		        
		        scoreFifthT.setTypeface(fonts.fontBold);
		        scoreFourthT.setTypeface(fonts.fontBold);
		        scoreThirdT.setTypeface(fonts.fontBold);
		        scoreSecondT.setTypeface(fonts.fontBold);
		        scoreFirstT.setTypeface(fonts.fontBold);
		        
		        // All five period slots start hidden, and only slots filled by the loop below are
		        // shown. A game with an empty periods string shows none.
		        scoreFifthT.setVisibility(View.GONE);
		        scoreFourthT.setVisibility(View.GONE);
		        scoreThirdT.setVisibility(View.GONE);
		        scoreSecondT.setVisibility(View.GONE);
		        scoreFirstT.setVisibility(View.GONE);
		        if(gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getPeriods().length() > 0){
		        String delims = ",";
		        String[] temp = gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getPeriods().split(delims);

		        int co = 0;
		        // Walks the periods from last to first while co counts up. The latest period lands
		        // in the fifth slot, the one before it in the fourth, and so on. For
		        // "6:4,3:6,7:5", slots five, four and three get 7/5, 3/6 and 6/4, and slots two
		        // and one stay hidden. Any period beyond the last five reaches the default case
		        // and is not shown.
		        for(int i = (temp.length - 1); i > -1; i--){
		        	
		        	switch (co) {
					case 0:
						scoreFifthT.setText(temp[i].replace(":", "\n"));
						scoreFifthT.setVisibility(View.VISIBLE);
						break;
					case 1:
						scoreFourthT.setText(temp[i].replace(":", "\n"));
						scoreFourthT.setVisibility(View.VISIBLE);
						break;
					case 2:
						scoreThirdT.setText(temp[i].replace(":", "\n"));
						scoreThirdT.setVisibility(View.VISIBLE);
						break;
					case 3:
						scoreSecondT.setText(temp[i].replace(":", "\n"));
						scoreSecondT.setVisibility(View.VISIBLE);
						break;
					case 4:
						scoreFirstT.setText(temp[i].replace(":", "\n"));
						scoreFirstT.setVisibility(View.VISIBLE);
						break;
					default:
						
						break;
					}
		        	++co;
		        }
		        }
		        if(viewLayout != null){
			        // The listener captures the decoded indexes, not the game object. At click
			        // time it reads whatever game sits at those positions in the parser.
			        viewLayout.setOnClickListener(new View.OnClickListener() {
			    		
			    		@Override
			    		public void onClick(View v) {
			    			if(userHelper.loadUserSound() && appState != null){
			    				appState.soundMenager.playClick();
			    			}
			    			
			    			easyTracker.send(MapBuilder
			    				    .createEvent("ui_action",     // Event category (required)
			    				                 "game_info_dialog",  // Event action (required)
			    				                 "livescore_game_info",   // Event label
			    				                 null)            // Event value
			    				    .build());
			    			if(appState != null){
			    				// Counts game-detail opens in a static counter shared across the
			    				// app.
			    				UIAplication.clickCount++;
			    			}
			    			Intent myintent = new Intent(activity, GameInfoActivity.class);
			    			myintent.putExtra("gameId", String.valueOf(gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getId()));
			    			myintent.putExtra("homeTeam", gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getHomeTeam());
			    			myintent.putExtra("awayTeam", gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getAwayTeam());
			    			myintent.putExtra("score", gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getScore());
			    			myintent.putExtra("periods", gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getPeriods());
			    			// The "date" extra carries the game's status string.
			    			myintent.putExtra("date", gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getStatus());
			    			activity.startActivity(myintent);
			    			
			    		}
			    	});
		        }
		        
		        AutoResizeTextView homeTeamT = (AutoResizeTextView)viewLayout.findViewById(R.id.homeTeamT);
		        if(homeTeamT != null){
		        	homeTeamT.setText(gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getHomeTeam());
		        }
		        AutoResizeTextView awayTeamT = (AutoResizeTextView)viewLayout.findViewById(R.id.awayTeamT);
		        if(awayTeamT != null){
		        	awayTeamT.setText(gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getAwayTeam());
		        }
		        AutoResizeTextView statusT = (AutoResizeTextView)viewLayout.findViewById(R.id.statusT);
		        if(statusT != null){
			        statusT.setTypeface(fonts.fontBold);
				    statusT.setText(gmParser.getSports().get(sportId).getCompetitions().get(competitionId).getGames().get(gameId).getStatus());
	        	}
	        }
		}
        return viewLayout;
	}

	@Override
	public void handleItemClick(View view, Object id) {
		 Long longId = (Long) id;
		    TreeNodeInfo<Long> info = getManager().getNodeInfo(longId);
		    if (info.isWithChildren()) {
		    view.setSoundEffectsEnabled(false);
    			if(userHelper.loadUserSound() && appState != null){
    				appState.soundMenager.playClick();
    			}
    			if (info.getLevel() < 2) {
    				ImageView arrowI = (ImageView)view.findViewById(R.id.arrowI);
    				if (!info.isExpanded()) {
    					ViewPropertyAnimator.animate(arrowI).setDuration(200).rotation(-180);
	                } else {
	                	ViewPropertyAnimator.animate(arrowI).setDuration(200).rotation(0);
	                }
    	        }
		    super.handleItemClick(view, id);
		    }
		    
	}
	
	@Override
	  public long getItemId(int position) {
	    return getTreeId(position);
	  }

}
