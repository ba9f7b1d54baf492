/*
 * Shows the bet categories of one game in a dialog, with their odds laid out three to a row, and
 * reports the user's pick to a listener. The constructor copies the game's teams and odds, plus
 * any odd already stored for it in the application's bet slip. onCreate wires the views and starts
 * the Worker task. Worker fills mgParser either from categories cached on the application's game
 * tree or by fetching them by game id, and its onPostExecute builds one header per category
 * followed by rows of bet buttons. The prevContainer group of fields holds the one selected button
 * that every click handler shares, and close and back report whether the user left no pick after
 * touching an odd.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.OddsConverter;
import com.models.Game;
import com.raltefen.MoreGamesParser;

public class MoreGamesDialog extends Dialog implements NoInternetDialog.OnNoInternetDialogCloseListener{
    Activity context;
    Fonts fonts;
    ImageView closeI;
    TextView gameDateT;
    AutoResizeTextView gamesTitleT;
    MoreGamesParser mgParser;
    UIAplication appState;
    LinearLayout containerL;
    ImageView loadingI;
    AnimationDrawable loadingFrameAnimation;
    ScrollView scrollS;
    /**
     * Currently highlighted bet button, or null; prevOddLabelT and prevOddT hold its two text
     * views so a later click can restore them.
     */
    RelativeLayout prevContainer;
    TextView prevOddLabelT;
    TextView prevOddT;
    /**
     * Row holding the preselected bet, scrolled into view once the rows are laid out.
     */
    LinearLayout scrollToChild;
    /**
     * Receives odd picks and exit events; while null, clicks only change the highlight and the
     * close and back actions report nothing.
     */
    OnMoreGamesDialogInterface mListener;
    OddsConverter oddsConvertor;
    double homeOdd;
    double drawOdd;
    double awayOdd;
    /**
     * Bet name already chosen for this game in the bet slip, matched case-insensitively against
     * bet names when rows are built so that button starts highlighted; null when the game is not
     * in the slip or the one-argument constructor was used.
     */
    String userGameOdd;
    /**
     * Zero means no game id: Worker then skips getMoreGames and, unless cached categories exist,
     * ends with -1.
     */
    int gameID = 0;
    boolean loadFromServer = true;
    boolean sound = true;
    /**
     * Picks the odds format: 1 prints the decimal value as is, 0 uses the fractional conversion,
     * any other value the US conversion.
     */
    int oddsType = 1;
    /**
     * Set on the first odd click and never reset; together with a null prevContainer it tells
     * close and back that the user ended with nothing selected.
     */
    boolean userTouchedOdd = false;
    String gamesName="";
    String date="";
    /**
     * Sport, competition and game positions of this game inside appState.gmGamesParser, used to
     * read and fill the cached categories; when all three are zero the cache is not consulted.
     */
    int iG, jG, zG;

    /**
     * Leaves appState null and gameID at 0, so if this dialog is shown the Worker returns -1 and
     * the dialog closes itself after the no-internet check.
     */
    public MoreGamesDialog(Activity activity) {
        super(activity, R.style.Dialog);
        context = activity;
        fonts = new Fonts(context);
        mgParser = new MoreGamesParser(context);
        oddsConvertor = new OddsConverter();
    }

    /**
     * Captures everything the Worker and the row builder need up front, so later steps read fields
     * rather than the Game object. i, j and z locate the game in the application's cached game
     * tree, sound toggles the click sound and oddsType selects the odds format.
     */
    public MoreGamesDialog(Activity activity, Game game, String date, int i, int j, int z, boolean sound, int oddsType) {
        super(activity, R.style.Dialog);
        appState = (UIAplication)activity.getApplication();
        this.oddsType = oddsType;
        this.sound = sound;
        iG = i;
        jG = j;
        zG = z;
        gameID = game.getId();
        // Home names longer than 15 characters are cut to 13 plus a dot, so a 20-character name
        // becomes 14 characters; a 15-character name is kept whole.
        if(game.getHomeTeam().length()>15) {
            gamesName = game.getHomeTeam().substring(0, 13) + ".";
        }else{
            gamesName = game.getHomeTeam();
        }
        gamesName = gamesName + " - ";
        // Away names get the same 13-character cut, but only once they exceed 16 characters, so a
        // 16-character away name is shown in full.
        if(game.getAwayTeam().length()>16) {
            gamesName = gamesName + game.getAwayTeam().substring(0, 13) + ".";
        }else{
            gamesName = gamesName + game.getAwayTeam();
        }
        this.date = date;

        context = activity;
        fonts = new Fonts(context);
        mgParser = new MoreGamesParser(context);
        this.homeOdd = game.getHomeOdd();
        this.drawOdd = game.getDrawOdd();
        this.awayOdd = game.getAwayOdd();

        // Scans the application's bet slip for this game's id and keeps the chosen odd of the
        // first matching entry; skipped when there is no application state.
        if(appState!=null) {
            for (int k = 0; k < appState.betSlipGames.size(); k++) {
                if (gameID == appState.betSlipGames.get(k).getId()) {
                    userGameOdd = appState.betSlipGames.get(k).getUserGameOdd();
                    break;
                }
            }
        }
        oddsConvertor = new OddsConverter();
    }
    // Builds the display text of a bet name, localizing its wording depending on the category
    public String getLabel(String label, int id){
        // Inserts a space after the first two characters, so the raw name needs at least two
        // characters or substring throws. For example, "12y" becomes "12 y"; with id 43 its
        // trailing y is then swapped for the localized betYes text.
        label = label.substring(0, 2) + " " + label.substring(2, label.length());
        // For these category ids only a trailing y or n, in either case, is localized; any other
        // ending passes through unchanged.
        if(id == 43 ||id == 315 || id == 318 || id == 316 || id == 319 || id == 221){
            if (label.substring(label.length() - 1).equalsIgnoreCase("y")) {
                label = label.substring(0, label.length() - 1) + UIAplication.tags.meMap.get("betYes");
            }else if(label.substring(label.length() - 1).equalsIgnoreCase("n")){
                label = label.substring(0, label.length() - 1) + UIAplication.tags.meMap.get("betNo");
            }
        }else if(id == 332){
            label = label.replace("Other", UIAplication.tags.meMap.get("betother"));

        }else if(id == 226 || id == 284 || id == 285 || id == 376){
            // The checks are chained, so only the first of Over, Under or Equal found in the name
            // is replaced; a name holding both Over and Equal keeps its Equal.
            if(label.contains("Over")){
                label = label.replace("Over", ">");
            }else if(label.contains("Under")){
                label = label.replace("Under", "<");
            }else if(label.contains("Equal")){
                label = label.replace("Equal", "=");
            }

        }else if(id == 207 || id == 224){
            label = label.replace("Equal", "=");

        }else if(id == 45 || id == 220){
            label = label.replace("Odd", UIAplication.tags.meMap.get("betOdd"));
            label = label.replace("Even", UIAplication.tags.meMap.get("betEven"));
        }else if(id == 41){
            label = label.replace("None", UIAplication.tags.meMap.get("betNone"));
        }
        // Ids not listed above return the spaced name with no other change.
        return label;
    }
    /**
     * Needed for picks and exits to reach the caller; without it the dialog still works but
     * reports nothing.
     */
    public void setListener(OnMoreGamesDialogInterface l) {
        mListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView; onWindowFocusChanged relies on loadingI
        // being assigned here.
        setContentView(R.layout.more_games_dialog);

        gamesTitleT        = (AutoResizeTextView)findViewById(R.id.gamesTitleT);
        gameDateT          = (TextView)findViewById(R.id.gameDateT);

        gamesTitleT.setTypeface(fonts.font);
        gameDateT.setTypeface(fonts.font);

        gamesTitleT.setTextColor(context.getResources().getColor(R.color.popUpTitleColor));
        gameDateT.setTextColor(context.getResources().getColor(R.color.popUpTitleColor));

        closeI             = (ImageView)findViewById(R.id.closeI);
        closeI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound needs both the sound flag and application state, since
                // soundMenager lives on the application.
                if(sound  && appState!=null) {
                    appState.soundMenager.playClick();
                }
                if (mListener != null) {
                    // Reports true only when the user touched an odd and nothing is selected now;
                    // an unchanged or newly chosen pick reports false. This handler does not
                    // dismiss the dialog.
                    if(prevContainer ==null && userTouchedOdd){
                        mListener.OnMoreGamesDialogExit(true);
                    }else{
                        mListener.OnMoreGamesDialogExit(false);
                    }
                }
            }
        });
        containerL         = (LinearLayout)findViewById(R.id.containerL);
        loadingI           = (ImageView)findViewById(R.id.loadingI);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();
        scrollS            = (ScrollView)findViewById(R.id.scrollS);
        // Kept invisible until the rows are built and, when a preselected bet exists, scrolled to
        // it, so the list does not flash at the top first.
        scrollS.setVisibility(View.INVISIBLE);

        // Fire the loader job
        new Worker().execute();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The frame animation starts once the window has focus and only while the loader is still
        // visible, so a focus change after loading does not restart it.
        if (hasFocus && loadingI.getVisibility()==View.VISIBLE) {
            loadingFrameAnimation.start();
        }
        super.onWindowFocusChanged(hasFocus);
    }
    /**
     * Loads the categories off the main thread, then builds the UI in onPostExecute.
     * doInBackground returns -1 for failure or no data, and 2 for categories that are ready and
     * need no caching. In the empty-cache path it passes through whatever getMoreGames returns,
     * and a 1 there makes onPostExecute store the fetched categories in the cache.
     */
    private class Worker extends AsyncTask<Boolean, Integer, Integer>{

        /**
         * Starts at -1 so any path that never reaches the parser reports failure.
         */
        int returnValue = -1;
        /**
         * True only when the three indices point at an existing game in appState.gmGamesParser;
         * set in the background and read again in onPostExecute.
         */
        boolean canUseCategory = false;
        @Override
        protected Integer doInBackground(Boolean... arg0) {
            try {
                // The cache is considered only when at least one index is positive; position 0, 0,
                // 0 always goes through getMoreGames.
                if((iG>0 || jG>0 || zG>0)) {
                    if(appState==null){
                        return -1;
                    }
                    if(appState.gmGamesParser!=null) {
                        // Each level is bounds-checked before descending, so out-of-range indices
                        // fall back to a direct fetch instead of throwing.
                        if (iG < appState.gmGamesParser.getSports().size()) {
                            if (jG < appState.gmGamesParser.getSports().get(iG).getCompetitions().size()) {
                                if (zG < appState.gmGamesParser.getSports().get(iG).getCompetitions().get(jG).getGames().size()) {
                                    Log.d("categoriesSize", String.valueOf(appState.gmGamesParser.getSports().get(iG).getCompetitions().get(jG).getGames().get(zG).getCategories().size()));
                                    canUseCategory = true;
                                }
                            }
                        }
                    }
                }

                if(canUseCategory){
                    if(appState!=null){
                        // Cached categories are copied into mgParser and reported as 2, so
                        // onPostExecute does not append them to the cache a second time.
                        if( appState.gmGamesParser.getSports().get(iG).getCompetitions().get(jG).getGames().get(zG).getCategories().size()>0){
                            // Short delay before using the cached categories
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            }
                            mgParser.setCategories(appState.gmGamesParser.getSports().get(iG).getCompetitions().get(jG).getGames().get(zG).getCategories());
                            returnValue = 2;
                        }else{
                            // The empty cached list is cleared before fetching; the raw fetch
                            // result is kept so that a 1 later triggers the cache fill in
                            // onPostExecute.
                            appState.gmGamesParser.getSports().get(iG).getCompetitions().get(jG).getGames().get(zG).clearCategories();
                            if (mgParser != null && gameID!= 0) {
                                returnValue = mgParser.getMoreGames(String.valueOf(gameID));
                            }
                        }
                    }
                }else{
                    // With no usable cache position the categories are fetched directly by game
                    // id.
                    if(mgParser!=null && gameID != 0){
                        returnValue = mgParser.getMoreGames(String.valueOf(gameID));
                    }
                    // Maps 1 to 2, the code for categories that need no caching.
                    if(returnValue == 1){
                        returnValue = 2;
                    }
                }
            } catch (Exception e) {
                // Any exception during lookup or fetch becomes -1, which closes the dialog in
                // onPostExecute.
                returnValue = -1;
            }
            return returnValue;
        }

        /**
         * Runs on the main thread: stops the loader, then either builds the list for a positive
         * result or, otherwise, shows the no-internet dialog and closes.
         */
        protected void onPostExecute(Integer result) {



            loadingI.clearAnimation();
            loadingFrameAnimation.stop();
            loadingFrameAnimation.setVisible(false, true);
            loadingI.setVisibility(View.GONE);
            if(result>0){
                gamesTitleT.setText(gamesName);
                gameDateT.setText(date);
                // Clears the container so the list is built from empty.
                containerL.removeAllViews();
                View view;

                ImageView infoI;
                TextView categoryTitleT;

                view = (RelativeLayout) getLayoutInflater().inflate(R.layout.more_games_category_item, null);
                categoryTitleT = (TextView)view.findViewById(R.id.categoryTitleT);
                infoI = (ImageView)view.findViewById(R.id.infoI);

                for(int i = 0 ; i < mgParser.getCategories().size(); i++){
                    // pom is a per-iteration copy of i, so the info listener, which runs later,
                    // reads this category rather than the changing loop counter.
                    int pom = i;

                    // Only a fresh fetch for a valid cache position (result 1) appends each
                    // category to the game in appState, so a later dialog for this game can use
                    // the cache and skip the fetch.
                    if(canUseCategory && result == 1){
                        if(appState!=null){
                            appState.gmGamesParser.getSports().get(iG).getCompetitions().get(jG).getGames().get(zG).addCategory(mgParser.getCategories().get(i));
                        }
                    }

                    view = (RelativeLayout) getLayoutInflater().inflate(R.layout.more_games_category_item, null);
                    categoryTitleT = (TextView)view.findViewById(R.id.categoryTitleT);
                    categoryTitleT.setTypeface(fonts.font);
                    categoryTitleT.setTextColor(context.getResources().getColor(R.color.popUpDescriptionColor));
                    // The header shows the localized name looked up by category id, with the
                    // category value in brackets when it is non-empty; value "2.5" gives "name
                    // [2.5]".
                    if(mgParser.getCategories().get(i).getValue().length()>0) {
                        categoryTitleT.setText(UIAplication.tags.meMap.get(String.valueOf(mgParser.getCategories().get(i).getId())) + " [" + mgParser.getCategories().get(i).getValue() + "]");
                    }else{
                        categoryTitleT.setText(UIAplication.tags.meMap.get(String.valueOf(mgParser.getCategories().get(i).getId())));
                    }
                    infoI = (ImageView)view.findViewById(R.id.infoI);

                    // The info button opens an alert with the text stored under the category id
                    // plus "desc"; its button handler is empty, so it only closes the alert.
                    infoI.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(context).setMessage(UIAplication.tags.meMap.get(String.valueOf(mgParser.getCategories().get(pom).getId())+"desc"))
                                    .setPositiveButton(UIAplication.tags.meMap.get("noMoneyPUbtn"), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }
                    });
                    containerL.addView(view);


                    // Bets go three to a row, with j the index of the row's first bet. For
                    // example, 7 bets give rows at j = 0, 3 and 6, and the last row shows only its
                    // first button.
                    for(int j = 0; j < mgParser.getCategories().get(i).getBets().size(); j+=3){
                        LinearLayout child1 = (LinearLayout) getLayoutInflater().inflate(R.layout.more_games_odds_item, null);
                        RelativeLayout oddLabel1R = (RelativeLayout)child1.findViewById(R.id.oddLabel1R);
                        oddLabel1R.setSoundEffectsEnabled(false);
                        RelativeLayout oddLabel2R = (RelativeLayout)child1.findViewById(R.id.oddLabel2R);
                        oddLabel2R.setSoundEffectsEnabled(false);
                        RelativeLayout oddLabel3R = (RelativeLayout)child1.findViewById(R.id.oddLabel3R);
                        oddLabel3R.setSoundEffectsEnabled(false);
                        AutoResizeTextView oddLabel1HT = (AutoResizeTextView)child1.findViewById(R.id.oddLabel1T);
                        oddLabel1HT.setMaxLines(1);
                        oddLabel1HT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                        TextView odd1HT = (TextView)child1.findViewById(R.id.odd1T);
                        odd1HT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                        AutoResizeTextView oddLabel2HT = (AutoResizeTextView)child1.findViewById(R.id.oddLabel2T);
                        oddLabel2HT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                        oddLabel2HT.setMaxLines(1);
                        TextView odd2HT = (TextView)child1.findViewById(R.id.odd2T);
                        odd2HT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                        AutoResizeTextView oddLabel3HT = (AutoResizeTextView)child1.findViewById(R.id.oddLabel3T);
                        oddLabel3HT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                        oddLabel3HT.setMaxLines(1);
                        TextView odd3HT = (TextView)child1.findViewById(R.id.odd3T);
                        odd3HT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));

                        oddLabel1HT.setTypeface(fonts.fontBold);
                        oddLabel2HT.setTypeface(fonts.fontBold);
                        oddLabel3HT.setTypeface(fonts.fontBold);
                        odd1HT.setTypeface(fonts.font);
                        odd2HT.setTypeface(fonts.font);
                        odd3HT.setTypeface(fonts.font);

                        // Fixed copies of the loop indices for the click listeners below, which
                        // run after the loops have finished.
                        int pomI = i;
                        int pomJ = j;
                        // With a category value, names sent to the listener carry "#" plus the
                        // value, such as "name#2.5", while the label shows "name 2.5" because # is
                        // turned into a space.
                        String addValueForBet = "";
                        if(mgParser.getCategories().get(i).getValue().length()>0){
                            addValueForBet = addValueForBet + "#";
                            addValueForBet = addValueForBet + mgParser.getCategories().get(i).getValue();
                        }
                        String addValueForBetPom = addValueForBet;
                        if(j< mgParser.getCategories().get(i).getBets().size()){
                            if(userGameOdd !=null) {
                                // Preselection compares the bare bet name, without the value
                                // suffix, to the bet-slip odd; if several bets match, the last one
                                // built becomes the tracked selection and scroll target.
                                if (userGameOdd.equalsIgnoreCase(mgParser.getCategories().get(pomI).getBets().get(pomJ).getName())) {
                                    oddLabel1R.setBackgroundResource(R.drawable.buttonx_selected);
                                    prevContainer = oddLabel1R;
                                    scrollToChild = child1;
                                    prevOddLabelT = oddLabel1HT;
                                    prevOddT = odd1HT;
                                    prevOddLabelT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                    prevOddT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                }
                            }
                            oddLabel1HT.setText(getLabel(mgParser.getCategories().get(i).getBets().get(j).getName(), mgParser.getCategories().get(i).getId())+addValueForBet.replace("#"," "));
                            // Same format switch as for the other two slots: 1 decimal, 0
                            // fractional, any other value US.
                            if(oddsType==1) {
                                odd1HT.setText(String.valueOf(mgParser.getCategories().get(i).getBets().get(j).getVal()));
                            }else if(oddsType == 0){
                                odd1HT.setText(oddsConvertor.fractionalFromDecimal(mgParser.getCategories().get(i).getBets().get(j).getVal()));
                            }else{
                                odd1HT.setText(oddsConvertor.usOddsFromDecimal(mgParser.getCategories().get(i).getBets().get(j).getVal()));
                            }
                            // A click first restores the previous button's background, then
                            // selects this button, or clears the selection if this button was the
                            // one already selected. Because prevContainer is shared by every row,
                            // one button at most is tracked as selected across all categories.
                            oddLabel1R.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    userTouchedOdd = true;
                                    if(sound && appState!=null) {
                                        appState.soundMenager.playClick();
                                    }
                                    if (prevContainer != null) {
                                        prevContainer.setBackgroundResource(R.drawable.buttonx);
                                        prevOddLabelT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                        prevOddT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                    }
                                    if (prevContainer != oddLabel1R) {
                                        oddLabel1R.setBackgroundResource(R.drawable.buttonx_selected);
                                        prevContainer = oddLabel1R;
                                        prevOddLabelT = oddLabel1HT;
                                        prevOddT = odd1HT;
                                        prevOddLabelT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                        prevOddT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                    } else {
                                        prevContainer = null;
                                        prevOddLabelT = null;
                                        prevOddT = null;
                                    }
                                    // The listener gets the bet name with its value suffix, the
                                    // decimal value whatever the display format, cleared set to
                                    // true when the click removed the selection, and the category
                                    // id.
                                    if (mListener != null) {
                                        if (prevContainer == null) {
                                            mListener.OnMoreGamesOddSelected(mgParser.getCategories().get(pomI).getBets().get(pomJ).getName() + addValueForBetPom, mgParser.getCategories().get(pomI).getBets().get(pomJ).getVal(), true, mgParser.getCategories().get(pomI).getId());
                                        } else {
                                            mListener.OnMoreGamesOddSelected(mgParser.getCategories().get(pomI).getBets().get(pomJ).getName() + addValueForBetPom, mgParser.getCategories().get(pomI).getBets().get(pomJ).getVal(), false, mgParser.getCategories().get(pomI).getId());
                                        }
                                    }
                                }
                            });
                        }else{
                            // INVISIBLE rather than GONE, so an empty slot still takes its width
                            // and the columns stay aligned.
                            oddLabel1R.setVisibility(View.INVISIBLE);
                        }

                        // The second slot repeats the first slot's steps for bet j+1.
                        if(j+1< mgParser.getCategories().get(i).getBets().size()){
                            if(userGameOdd !=null) {
                                if (userGameOdd.equalsIgnoreCase(mgParser.getCategories().get(pomI).getBets().get(pomJ + 1).getName())) {
                                    oddLabel2R.setBackgroundResource(R.drawable.buttonx_selected);
                                    prevContainer = oddLabel2R;
                                    scrollToChild = child1;
                                    prevOddLabelT = oddLabel2HT;
                                    prevOddT = odd2HT;
                                    prevOddLabelT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                    prevOddT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                }
                            }
                            oddLabel2HT.setText(getLabel(mgParser.getCategories().get(i).getBets().get(j+1).getName(), mgParser.getCategories().get(i).getId())+addValueForBet.replace("#"," "));
                            if(oddsType==1){
                                odd2HT.setText(String.valueOf(mgParser.getCategories().get(i).getBets().get(j+1).getVal()));
                            }else if(oddsType == 0){
                                odd2HT.setText(oddsConvertor.fractionalFromDecimal(mgParser.getCategories().get(i).getBets().get(j+1).getVal()));
                            }else{
                                odd2HT.setText(oddsConvertor.usOddsFromDecimal(mgParser.getCategories().get(i).getBets().get(j+1).getVal()));
                            }
                            oddLabel2R.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    userTouchedOdd = true;
                                    if(sound && appState!=null) {
                                        appState.soundMenager.playClick();
                                    }
                                    if (prevContainer != null) {
                                        prevContainer.setBackgroundResource(R.drawable.buttonx);
                                        prevOddLabelT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                        prevOddT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                    }
                                    if (prevContainer != oddLabel2R) {
                                        oddLabel2R.setBackgroundResource(R.drawable.buttonx_selected);
                                        prevContainer = oddLabel2R;
                                        prevOddLabelT = oddLabel2HT;
                                        prevOddT = odd2HT;
                                        prevOddLabelT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                        prevOddT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                    } else {
                                        prevContainer = null;
                                        prevOddLabelT = null;
                                        prevOddT = null;
                                    }
                                    if (mListener != null) {
                                        if (prevContainer == null) {
                                            mListener.OnMoreGamesOddSelected(mgParser.getCategories().get(pomI).getBets().get(pomJ + 1).getName() + addValueForBetPom, mgParser.getCategories().get(pomI).getBets().get(pomJ + 1).getVal(), true, mgParser.getCategories().get(pomI).getId());
                                        } else {
                                            mListener.OnMoreGamesOddSelected(mgParser.getCategories().get(pomI).getBets().get(pomJ + 1).getName() + addValueForBetPom, mgParser.getCategories().get(pomI).getBets().get(pomJ + 1).getVal(), false, mgParser.getCategories().get(pomI).getId());
                                        }
                                    }
                                }
                            });
                        }else{
                            oddLabel2R.setVisibility(View.INVISIBLE);
                        }

                        // The third slot repeats them for bet j+2.
                        if(j+2< mgParser.getCategories().get(i).getBets().size()){
                            if(userGameOdd !=null) {
                                if (userGameOdd.equalsIgnoreCase(mgParser.getCategories().get(pomI).getBets().get(pomJ + 2).getName())) {
                                    oddLabel3R.setBackgroundResource(R.drawable.buttonx_selected);
                                    prevContainer = oddLabel3R;
                                    scrollToChild = child1;
                                    prevOddLabelT = oddLabel3HT;
                                    prevOddT = odd3HT;
                                    prevOddLabelT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                    prevOddT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                }
                            }
                            oddLabel3HT.setText(getLabel(mgParser.getCategories().get(i).getBets().get(j+2).getName(), mgParser.getCategories().get(i).getId())+addValueForBet.replace("#"," "));
                            if(oddsType==1) {
                                odd3HT.setText(String.valueOf(mgParser.getCategories().get(i).getBets().get(j + 2).getVal()));
                            }else if(oddsType == 0){
                                odd3HT.setText(oddsConvertor.fractionalFromDecimal(mgParser.getCategories().get(i).getBets().get(j + 2).getVal()));
                            }else{
                                odd3HT.setText(oddsConvertor.usOddsFromDecimal(mgParser.getCategories().get(i).getBets().get(j + 2).getVal()));
                            }
                            oddLabel3R.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    userTouchedOdd = true;
                                    if(sound && appState!=null) {
                                        appState.soundMenager.playClick();
                                    }
                                    if (prevContainer != null) {
                                        prevContainer.setBackgroundResource(R.drawable.buttonx);
                                        prevOddLabelT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                        prevOddT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                    }
                                    if (prevContainer != oddLabel3R) {
                                        oddLabel3R.setBackgroundResource(R.drawable.buttonx_selected);
                                        prevContainer = oddLabel3R;
                                        prevOddLabelT = oddLabel3HT;
                                        prevOddT = odd3HT;
                                        prevOddLabelT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                        prevOddT.setTextColor(context.getResources().getColor(R.color.listLiveScoreOdds));
                                    } else {
                                        prevContainer = null;
                                        prevOddLabelT = null;
                                        prevOddT = null;
                                    }
                                    if (mListener != null) {
                                        if (prevContainer == null) {
                                            mListener.OnMoreGamesOddSelected(mgParser.getCategories().get(pomI).getBets().get(pomJ + 2).getName() + addValueForBetPom, mgParser.getCategories().get(pomI).getBets().get(pomJ + 2).getVal(), true, mgParser.getCategories().get(pomI).getId());
                                        } else {
                                            mListener.OnMoreGamesOddSelected(mgParser.getCategories().get(pomI).getBets().get(pomJ + 2).getName() + addValueForBetPom, mgParser.getCategories().get(pomI).getBets().get(pomJ + 2).getVal(), false, mgParser.getCategories().get(pomI).getId());
                                        }
                                    }
                                }
                            });
                        }else{
                            oddLabel3R.setVisibility(View.INVISIBLE);
                        }

                        // The row id combines category and row start: category i = 1 with j = 3
                        // gives 2 * 100 + 3 = 203.
                        child1.setId((i+1)*100+j);
                        containerL.addView(child1);
                    }
                }

                // Scrolling is posted so that it runs after layout has given the rows their
                // positions; before layout getTop returns 0.
                if(scrollToChild!=null) {
                    scrollS.post(new Runnable() {
                        public void run() {
                            // Scrolls to the row top minus half the container width, so a row at
                            // 900 in a 600-wide container scrolls to 600; the list becomes visible
                            // only after this jump.
                            scrollS.scrollTo(0, scrollToChild.getTop() - (containerL.getWidth() / 2));
                            scrollS.setVisibility(View.VISIBLE);
                        }
                    });
                }else{
                    scrollS.setVisibility(View.VISIBLE);
                }
            }else{
                // The no-internet dialog appears only while this dialog is still showing, and this
                // dialog dismisses itself either way.
                if(isShowing()) {
                    new NoInternetDialog(context).show();
                }
                MoreGamesDialog.this.dismiss();
            }
        }
    }
    /**
     * Callbacks to the caller: OnMoreGamesOddSelected runs on each bet click, and
     * OnMoreGamesDialogExit runs on close or back.
     */
    public interface OnMoreGamesDialogInterface {
        /**
         * gameBet is the bet name plus "#value" when the category has a value, odd is the decimal
         * value, cleared is true when nothing stays selected, and type is the category id.
         */
        public void OnMoreGamesOddSelected(String gameBet, double odd, boolean cleared, int type);
        /**
         * change is true only when the user touched an odd and left none selected.
         */
        public void OnMoreGamesDialogExit(boolean change);
    }

    /**
     * Required by the no-internet close listener; nothing is done here because onPostExecute
     * dismisses this dialog as soon as it shows the no-internet dialog.
     */
    @Override
    public void onNoInternetButtonClose() {

    }

    @Override
    public void onNoInternetBackClose() {
    }

    /**
     * Replaces the default back handling without calling super, so back does not dismiss the
     * dialog here; it reports to the listener by the same rule as the close button.
     */
    @Override
    public void onBackPressed() {
        if (mListener != null) {
            if(prevContainer ==null && userTouchedOdd){
                mListener.OnMoreGamesDialogExit(true);
            }else{
                mListener.OnMoreGamesDialogExit(false);
            }
        }
    }
}
