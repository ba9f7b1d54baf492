/*
 * Shows one football match. The header's teams, score, period and date come from the launching
 * intent's extras. A background load through GameInfoParser then decides which of four tabs
 * (head-to-head, statistics, play-by-play, table) become visible. Each tab method empties
 * containerL and rebuilds its rows from the parser's lists, and switchMenu runs the chosen builder
 * only after the hide animation ends. After the first successful load, a Timer runs
 * WorkerAutoRefresh every 30 seconds to refresh the score and period and to replace the shared
 * parser; onPause cancels the timer and onResume starts it again.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.OddsConverter;
import com.helper.UserHelper;
import com.raltefen.GameInfoParser;

import java.text.Format;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both no-internet dialog callbacks are implemented with empty bodies, so closing that dialog
 * leaves the screen as it is, with the loading spinner already hidden.
 */
public class GameInfoActivity extends CMSFragmentActivity implements NoInternetDialog.OnNoInternetDialogCloseListener {

    /**
     * Header views filled first from intent extras in onCreate, then overwritten by the parser's
     * score and period after each successful load or refresh.
     */
    TextView homeTeamT;
    TextView awayTeamT;
    TextView scoreT;
    TextView dateT;
    TextView periodT;
    /**
     * Tab buttons. Only h2hR is visible at start; the other three are made visible in
     * Worker.onPostExecute when the parser has statistics, events or teams.
     */
    RelativeLayout h2hR;
    RelativeLayout statsR;
    RelativeLayout playByPlayR;
    RelativeLayout tableR;
    /**
     * Holds the rows of the current tab. Every tab builder calls removeAllViews on it first, so
     * rows from a previous tab never remain after a switch.
     */
    LinearLayout containerL;
    /**
     * Shown by the head-to-head, statistics and play-by-play builders and hidden by table(), so
     * their visibility tracks which tab was built last.
     */
    RelativeLayout resultR;
    RelativeLayout dateR;
    /**
     * Separators between tab buttons. They start hidden and are shown together with the tabs that
     * need them once data is known.
     */
    ImageView dividerh2hI;
    ImageView dividerStatsI;
    ImageView dividerplayByPlayI;
    /**
     * animation_left_hide also carries the listener that switchMenu installs; the other three are
     * only played on rows and header parts.
     */
    Animation animation_left_show;
    Animation animation_left_hide;
    Animation animation_right_show;
    Animation animation_right_hide;
    /**
     * Parser read by every tab builder. Worker fills the instance created in onCreate; a
     * successful WorkerAutoRefresh swaps in its own new instance.
     */
    GameInfoParser gmParser;
    AnimationDrawable loadingFrameAnimation;
    ImageView loadingI;
    Fonts font;
    String gameId;
    /**
     * Starts empty so the split in head2head works even when neither the extras nor the parser
     * supply a name.
     */
    String competationName = "";
    /**
     * Bet selection handed in by the caller. head2head shows an odds row only when userGameOdd is
     * non-null and userGameOddValue is above 1.
     */
    String userGameOdd;
    int userGameOddCategory = 0;
    double userGameOddValue = 0;
    UserHelper userHelper;
    Format dateFormat;
    OddsConverter oddsConvertor;
    /**
     * Density used to turn the 15-unit row gap into pixels; onCreate doubles it on displays whose
     * diagonal exceeds 6 inches.
     */
    float scale;
    ScrollView scrollView;
    LinearLayout headerL;
    EasyTracker easyTracker;
    /**
     * Screen width in pixels, the base for every bar width in the statistics and head-to-head
     * rows.
     */
    int width = 0;
    /**
     * Timer is recreated on each successful load and on resume; the task is kept so onResume can
     * hand it to restartRefresh.
     */
    Timer timerAutoRefresh;
    TimerTask timerTaskAutoRefresh;
    /**
     * Set in onPause and cleared in onResume; Worker checks it so a load finishing in the
     * background does not leave a timer running.
     */
    boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        showClickInterstitialOnLoad = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_info);

        // Get display diagonal size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Diagonal in inches from pixel size and dots per inch. For example, 1080 x 1920 at 480
        // dpi gives sqrt(4852800) ≈ 2203 / 480 ≈ 4.6 inches, while 1600 x 2560 at 320 dpi gives
        // about 3019 / 320 ≈ 9.4 inches.
        double diagonalInches = Math.sqrt(metrics.widthPixels
                * metrics.widthPixels + metrics.heightPixels
                * metrics.heightPixels)
                / metrics.densityDpi;
        scale = getResources().getDisplayMetrics().density;
        width = metrics.widthPixels;

        // Only displays above 6 inches, like the 9.4-inch example, get the doubled scale, so a
        // density of 2 becomes 4 and the 15-unit gap becomes 60 pixels.
        if (diagonalInches > 6) {
            scale = scale * 2f;
        }

        easyTracker = EasyTracker.getInstance(GameInfoActivity.this);

        // Uses the device's locale date format; head2head formats each past meeting's date with
        // it.
        dateFormat = DateFormat.getDateFormat(this);

        // Load resources
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        headerL = (LinearLayout) findViewById(R.id.headerL);
        h2hR = (RelativeLayout) findViewById(R.id.h2hR);
        statsR = (RelativeLayout) findViewById(R.id.statsR);
        playByPlayR = (RelativeLayout) findViewById(R.id.playByPlayR);
        tableR = (RelativeLayout) findViewById(R.id.tableR);
        dividerh2hI = (ImageView) findViewById(R.id.dividerh2hI);
        dividerStatsI = (ImageView) findViewById(R.id.dividerStatsI);
        dividerplayByPlayI = (ImageView) findViewById(R.id.dividerplayByPlayI);

        // Weight sum 1 matches the single visible tab. Worker raises it to the final tab count so
        // the visible buttons split the header width evenly.
        headerL.setWeightSum(1);
        h2hR.setVisibility(View.VISIBLE);
        h2hR.setBackgroundResource(R.drawable.statisticsheader_dugme_selected);
        statsR.setVisibility(View.GONE);
        playByPlayR.setVisibility(View.GONE);
        tableR.setVisibility(View.GONE);
        dividerh2hI.setVisibility(View.GONE);
        dividerStatsI.setVisibility(View.GONE);
        dividerplayByPlayI.setVisibility(View.GONE);

        userHelper = new UserHelper(GameInfoActivity.this);

        gmParser = new GameInfoParser(GameInfoActivity.this);

        oddsConvertor = new OddsConverter();

        resultR = (RelativeLayout) findViewById(R.id.resultR);
        dateR = (RelativeLayout) findViewById(R.id.dateR);

        animation_right_show = AnimationUtils.loadAnimation(this, R.anim.right_in);
        animation_left_show = AnimationUtils.loadAnimation(this, R.anim.left_in);
        animation_left_hide = AnimationUtils.loadAnimation(this, R.anim.left_out);
        animation_right_hide = AnimationUtils.loadAnimation(this, R.anim.right_out);


        // Result and date strips stay hidden until a tab builder shows them, so nothing
        // half-filled appears during loading.
        resultR.setVisibility(View.GONE);
        dateR.setVisibility(View.GONE);

        // LOADING
        loadingI = (ImageView) findViewById(R.id.loadingI);
        // The spinner's frames come from the ImageView's background drawable. onWindowFocusChanged
        // starts them and Worker stops them.
        loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();
        // END LOADING

        containerL = (LinearLayout) findViewById(R.id.containerL);

        font = new Fonts(GameInfoActivity.this);
        homeTeamT = (TextView) findViewById(R.id.homeTeamT);
        awayTeamT = (TextView) findViewById(R.id.awayTeamT);
        scoreT = (TextView) findViewById(R.id.scoreT);
        scoreT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));

        periodT = (TextView) findViewById(R.id.periodT);
        periodT.setTextColor(Color.WHITE);
        dateT = (TextView) findViewById(R.id.dateT);
        dateT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));

        homeTeamT.setTypeface(font.fontBold);
        homeTeamT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
        awayTeamT.setTypeface(font.fontBold);
        awayTeamT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
        scoreT.setTypeface(font.fontBold);
        periodT.setTypeface(font.fontBold);
        dateT.setTypeface(font.font);

        // Fill data
        Bundle b = getIntent().getExtras();
        // Every extra is optional. A missing key leaves the layout's text or the field's default,
        // for example a null gameId passed on to the parser.
        if (b != null) {
            if (b.containsKey("homeTeam")) {
                homeTeamT.setText(b.getString("homeTeam"));
            }

            if (b.containsKey("awayTeam")) {
                awayTeamT.setText(b.getString("awayTeam"));
            }

            if (b.containsKey("score")) {
                // Only a value with exactly two parts is shown, so "2:1" becomes "2 : 1". A value
                // like "2:1:0", or "2:" (split drops the trailing empty part), leaves the layout
                // text unchanged.
                String temp[] = b.getString("score").split(":");
                if (temp != null && temp.length == 2) {
                    scoreT.setText(temp[0] + " : " + temp[1]);
                }
            }

            if (b.containsKey("periods")) {
                // Drops the last character and wraps the rest in brackets, so "1-0,0-1," shows as
                // "(1-0,0-1)". An empty value clears the text.
                if (b.getString("periods").length() > 0) {
                    periodT.setText("(" + b.getString("periods").substring(0, b.getString("periods").length() - 1)
                            + ")");
                } else {
                    periodT.setText("");
                }
            }

            if (b.containsKey("date")) {
                dateT.setText(b.getString("date"));
            }

            if (b.containsKey("gameId")) {
                gameId = b.getString("gameId");
            }

            if (b.containsKey("userGameOdd")) {
                userGameOdd = b.getString("userGameOdd");
            }

            // Category and value feed the odds row: the category picks both the label and the
            // getLabel rewrite rule, and the value is shown in the user's chosen odds format.
            if (b.containsKey("userGameOddCategory")) {
                userGameOddCategory = b.getInt("userGameOddCategory");
            }

            if (b.containsKey("userGameOddValue")) {
                userGameOddValue = b.getDouble("userGameOddValue");
            }

            if (b.containsKey("competationName")) {
                competationName = b.getString("competationName");
            }
        }

        // The spinner is shown before the load starts. Worker.onPostExecute hides it whatever the
        // result code.
        loadingI.setVisibility(View.VISIBLE);
        new Worker().execute();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The frame animation starts only when the window gains focus and only while the spinner
        // is still visible, so a load that has already finished does not restart it.
        if (hasFocus) {
            if (loadingI.getVisibility() == View.VISIBLE) {
                loadingFrameAnimation.start();
            }
        }
    }

    public void onNoInternetButtonClose() {
    }

    public void onNoInternetBackClose() {
    }

    public void table() {

        // Builds the standings tab. Unlike the other tabs, it hides the result and date strips.
        containerL.removeAllViews();

        resultR.setVisibility(View.GONE);
        dateR.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        // Rounds 15 units to pixels: with scale 1.5 this is (int)(22.5 + 0.5) = 23, and with scale
        // 3 it is 45.
        params.setMargins(0, (int) (15 * scale + 0.5f), 0, 0);

        // The first row is a column header. It has no row background and no position or team text,
        // and only its three column views get the bold font.
        RelativeLayout item = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_info_table, null);
        TextView ptsT = (TextView) item.findViewById(R.id.ptsT);
        TextView gdT = (TextView) item.findViewById(R.id.gdT);
        TextView playT = (TextView) item.findViewById(R.id.playT);
        ptsT.setTypeface(font.fontBold);
        gdT.setTypeface(font.fontBold);
        playT.setTypeface(font.fontBold);
        containerL.addView(item);
        item.startAnimation(animation_left_show);

        // One row per team in the parser's order. That order alone gives the position number,
        // because posT is set to i + 1.
        for (int i = 0; i < gmParser.getTeams().size(); i++) {

            item = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.game_info_table, null);
            item.setBackgroundResource(R.drawable.table_statistics);

            ptsT = (TextView) item.findViewById(R.id.ptsT);
            gdT = (TextView) item.findViewById(R.id.gdT);
            playT = (TextView) item.findViewById(R.id.playT);
            TextView posT = (TextView) item.findViewById(R.id.posT);
            TextView teamT = (TextView) item.findViewById(R.id.teamT);

            ptsT.setTypeface(font.fontBold);
            gdT.setTypeface(font.fontBold);
            playT.setTypeface(font.fontBold);
            posT.setTypeface(font.fontBold);
            teamT.setTypeface(font.fontBold);

            ptsT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
            gdT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
            playT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
            posT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
            teamT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));


            posT.setVisibility(View.VISIBLE);
            teamT.setVisibility(View.VISIBLE);
            ptsT.setText(gmParser.getTeams().get(i).getPts());
            gdT.setText(gmParser.getTeams().get(i).getDif());
            posT.setText(String.valueOf(i + 1));


            // Games played is derived as wins + draws + losses, so 10, 5 and 3 give 18. If any
            // count is not an integer, the exception is swallowed and playT keeps its layout text.
            try {
                int w = Integer.valueOf(gmParser.getTeams().get(i).getW());
                int d = Integer.valueOf(gmParser.getTeams().get(i).getD());
                int l = Integer.valueOf(gmParser.getTeams().get(i).getL());
                int r = w + d + l;
                playT.setText(String.valueOf(r));
            } catch (Exception e) {
            }

            teamT.setText(gmParser.getTeams().get(i).getName());

            containerL.addView(item);
            item.startAnimation(animation_left_show);

        }
    }

    public void playByPlay() {

        // Builds the event timeline. Each event gets a left or right row depending on which team
        // it belongs to.
        if (gmParser != null) {

            containerL.removeAllViews();

            resultR.setVisibility(View.VISIBLE);
            dateR.setVisibility(View.VISIBLE);

            resultR.startAnimation(animation_right_show);
            dateR.startAnimation(animation_right_show);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, (int) (15 * scale + 0.5f), 0, 0);

            for (int i = 0; i < gmParser.getEvents().size(); i++) {

                RelativeLayout item;

                // Events of the game's team1 use the left layout; every other team id, including
                // an empty one, uses the right layout.
                if (gmParser.getEvents().get(i).getTeamid().equalsIgnoreCase(gmParser.getGameInfo().getTeam1id())) {
                    item = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_info_playbyplay_left, null);
                } else {
                    item = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_info_playbyplay_right, null);
                }


                ImageView imageI = (ImageView) item.findViewById(R.id.imageI);
                AutoResizeTextView titleT = (AutoResizeTextView) item.findViewById(R.id.titleT);
                TextView minutesT = (TextView) item.findViewById(R.id.minutesT);

                titleT.setTypeface(font.font);
                minutesT.setTypeface(font.font);


                boolean addItem = false;

                // The goal icon is picked by resource name, "icongoal" plus the event info.
                // getIdentifier returns 0 when no such drawable exists, and the image then stays
                // as the layout set it.
                if (gmParser.getEvents().get(i).getType().equalsIgnoreCase("goal")) {

                    int identif = getResources().getIdentifier("icongoal" + gmParser.getEvents().get(i).getInfo(), "drawable",
                            getPackageName());

                    if (identif > 0) {
                        imageI.setImageResource(identif);
                    }
                    titleT.setText(gmParser.getEvents().get(i).getPlayer());
                    addItem = true;

                } else if (gmParser.getEvents().get(i).getType().equalsIgnoreCase("substitution")) {

                    imageI.setImageResource(R.drawable.iconsubstitution);
                    // A substitution shows the player and the info on two lines.
                    titleT.setText(gmParser.getEvents().get(i).getPlayer() + "\n" + gmParser.getEvents().get(i).getInfo());
                    addItem = true;

                } else if (gmParser.getEvents().get(i).getType().equalsIgnoreCase("card") && gmParser.getEvents().get(i).getPlayer().length() > 0) {

                    // Cards are used only when the event names a player; cards without a player
                    // fall through and are not added.
                    titleT.setText(gmParser.getEvents().get(i).getPlayer());

                    // Matching "ellow" accepts both "Yellow" and "yellow". Any other info text
                    // gets the red card icon.
                    if (gmParser.getEvents().get(i).getInfo().contains("ellow")) {
                        imageI.setImageResource(R.drawable.iconyellowcard);
                    } else {
                        imageI.setImageResource(R.drawable.iconredcard);
                    }

                    addItem = true;

                }

                // The minute is set on every inflated row, including rows that are later not
                // added.
                minutesT.setText("'" + gmParser.getEvents().get(i).getMinute());

                // The gap is applied by event index, not by whether a row was added before. If
                // event 0 is skipped, the first visible row still gets the top margin.
                if (i != 0) {
                    item.setLayoutParams(params);
                }

                // Only goals, substitutions and cards that name a player reach the container.
                // Other event types are inflated but dropped.
                if (addItem) {
                    containerL.addView(item);
                }

                if (gmParser.getEvents().get(i).getTeamid().equalsIgnoreCase(gmParser.getGameInfo().getTeam1id())) {
                    item.startAnimation(animation_left_show);
                } else {
                    item.startAnimation(animation_right_show);
                }
            }
        }
    }

    /**
     * Builds ten comparison rows, each with the two values and a bar on each side of centerR sized
     * by that team's share of the combined total.
     */
    public void statistics() {

        if (gmParser != null) {

            containerL.removeAllViews();

            resultR.setVisibility(View.VISIBLE);
            dateR.setVisibility(View.VISIBLE);

            resultR.startAnimation(animation_right_show);
            dateR.startAnimation(animation_right_show);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, (int) (15 * scale + 0.5f), 0, 0);

            // Requires exactly two statistics entries; any other count leaves the tab empty apart
            // from the result and date strips.
            if (gmParser.getStatistics().size() == 2) {

                int homeTeam;
                int awayTeam;


                // Entries are matched to sides by team id, not by list order, so the home values
                // always fill the left side even if the parser listed the away team first.
                if (gmParser.getGameInfo().getTeam1id()
                        .equalsIgnoreCase(gmParser.getStatistics().get(0).getTeamId())) {
                    homeTeam = 0;
                    awayTeam = 1;
                } else {
                    homeTeam = 1;
                    awayTeam = 0;
                }

                int maxPoints = 0;
                int procenatHome = 0;
                int procenatAway = 0;

                // Each index 0 to 9 maps to one statistic in the switch and to the label stored
                // under that key in UIAplication.tags.meMap.
                for (int i = 0; i < 10; i++) {

                    String teamPlaviPoints = "";
                    String teamCrveniPoints = "";

                    RelativeLayout item = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_info_statistics,
                            null);

                    RelativeLayout punjenjeCrvenoR = (RelativeLayout) item.findViewById(R.id.punjenjeCrvenoR);
                    RelativeLayout punjenjePlavoR = (RelativeLayout) item.findViewById(R.id.punjenjePlavoR);
                    RelativeLayout centerR = (RelativeLayout) item.findViewById(R.id.centerR);

                    TextView plaviScoreT = (TextView) item.findViewById(R.id.plaviScoreT);
                    TextView crveniScoreT = (TextView) item.findViewById(R.id.crveniScoreT);
                    TextView statisticsHeaderTitleT = (TextView) item.findViewById(R.id.statisticsHeaderTitleT);
                    plaviScoreT.setTypeface(font.fontBold);
                    crveniScoreT.setTypeface(font.fontBold);
                    statisticsHeaderTitleT.setTypeface(font.fontBold);

                    statisticsHeaderTitleT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));


                    // Reset per row so a row whose parsing fails shows minimum-width bars instead
                    // of the previous row's shares.
                    procenatHome = 0;
                    procenatAway = 0;

                    // Any parse failure or a zero total ends the row's work here. Both scores then
                    // stay unset, but the row is still added with both bars at minimum width. The
                    // title is set only if the failure comes after it.
                    try {
                        switch (i) {
                            case 0:
                                // Each share is value * 100 / total in integer math: 6 home and 4
                                // away shots give a total of 10, so the shares are 60 and 40. The
                                // shares can add up to less than 100, for example 1 and 2 give 33
                                // and 66.
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getShotsOnGoal()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getShotsOnGoal()).intValue();

                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getShotsOnGoal();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getShotsOnGoal();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("shotsOnGoal"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getShotsOnGoal()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getShotsOnGoal()).intValue() * 100
                                        / maxPoints;
                                break;
                            case 1:
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getShotsOffGoal()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getShotsOffGoal()).intValue();
                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getShotsOffGoal();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getShotsOffGoal();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("shotsOffGoal"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getShotsOffGoal()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getShotsOffGoal()).intValue() * 100
                                        / maxPoints;
                                break;
                            case 2:
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getBallpossession()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getBallpossession()).intValue();
                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getBallpossession();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getBallpossession();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("ballpossession"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getBallpossession()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getBallpossession()).intValue() * 100
                                        / maxPoints;
                                break;
                            case 3:
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getCorners()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getCorners()).intValue();
                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getCorners();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getCorners();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("corners"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getCorners()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getCorners()).intValue() * 100
                                        / maxPoints;
                                break;
                            case 4:
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getFreeKicks()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getFreeKicks()).intValue();
                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getFreeKicks();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getFreeKicks();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("freeKicks"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getFreeKicks()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getFreeKicks()).intValue() * 100
                                        / maxPoints;
                                break;
                            case 5:
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getThrowIns()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getThrowIns()).intValue();
                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getThrowIns();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getThrowIns();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("throwIns"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getThrowIns()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getThrowIns()).intValue() * 100
                                        / maxPoints;
                                break;
                            case 6:
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getOffsides()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getOffsides()).intValue();
                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getOffsides();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getOffsides();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("offsides"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getOffsides()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getOffsides()).intValue() * 100
                                        / maxPoints;
                                break;
                            case 7:
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getFouls()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getFouls()).intValue();
                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getFouls();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getFouls();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("fouls"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getFouls()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getFouls()).intValue() * 100
                                        / maxPoints;
                                break;
                            case 8:
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getGoalkeeperSaves()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getGoalkeeperSaves()).intValue();
                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getGoalkeeperSaves();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getGoalkeeperSaves();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("goalkeeperSaves"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getGoalkeeperSaves()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getGoalkeeperSaves()).intValue() * 100
                                        / maxPoints;
                                break;
                            case 9:
                                maxPoints = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getGoalkeeperKicks()).intValue()
                                        + Integer.valueOf(gmParser.getStatistics().get(awayTeam).getGoalkeeperKicks()).intValue();
                                teamPlaviPoints = gmParser.getStatistics().get(homeTeam).getGoalkeeperKicks();
                                teamCrveniPoints = gmParser.getStatistics().get(awayTeam).getGoalkeeperKicks();
                                statisticsHeaderTitleT.setText(UIAplication.tags.meMap.get("goalkeeperKicks"));
                                procenatHome = Integer.valueOf(gmParser.getStatistics().get(homeTeam).getGoalkeeperKicks()).intValue() * 100
                                        / maxPoints;
                                procenatAway = Integer.valueOf(gmParser.getStatistics().get(awayTeam).getGoalkeeperKicks()).intValue() * 100
                                        / maxPoints;
                                break;
                        }

                        crveniScoreT.setText(teamCrveniPoints);
                        plaviScoreT.setText(teamPlaviPoints);

                    } catch (Exception e) {
                    }

                    // A full bar is 33% of screen width scaled by the share: with width 1080, 1080
                    // * 33 / 100 = 356, and a 40 share gives 356 * 40 / 100 = 142 pixels.
                    int crveniSize = width * 33 / 100 * procenatAway / 100;

                    // Lower limit of 4% of the width, 43 pixels at 1080, so a zero share still
                    // shows a visible stub.
                    int minSize = width * 4 / 100;

                    if (crveniSize < minSize) {
                        crveniSize = minSize;
                    }

                    RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(
                            crveniSize, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    // punjenjeCrvenoR sits right of centerR and carries the away share;
                    // punjenjePlavoR sits left of it with the home share.
                    paramsR.addRule(RelativeLayout.RIGHT_OF, centerR.getId());

                    punjenjeCrvenoR.setLayoutParams(paramsR);

                    int plaviSize = width * 33 / 100 * procenatHome / 100;

                    if (plaviSize < minSize) {
                        plaviSize = minSize;
                    }

                    RelativeLayout.LayoutParams paramsR1 = new RelativeLayout.LayoutParams(
                            plaviSize, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsR1.addRule(RelativeLayout.LEFT_OF, centerR.getId());

                    punjenjePlavoR.setLayoutParams(paramsR1);

                    // All rows but the first get the top gap, so the list starts flush under the
                    // header.
                    if (i != 0) {
                        item.setLayoutParams(params);
                    }

                    containerL.addView(item);
                    item.startAnimation(animation_left_show);

                }
            }
        }

    }

    /**
     * Builds the default tab: the odds row, the competition row, optional stadium, attendance and
     * referee rows, recent-form icons and past meetings.
     */
    public void head2head() {

        if (gmParser != null) {

            containerL.removeAllViews();

            // The parser's competition name replaces the one from the extras once the game info
            // has loaded.
            if (gmParser.getGameInfo() != null) {
                competationName = gmParser.getGameInfo().getCompetitionName();
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, (int) (15 * scale + 0.5f), 0, 0);

            resultR.setVisibility(View.VISIBLE);
            dateR.setVisibility(View.VISIBLE);

            resultR.startAnimation(animation_right_show);
            dateR.startAnimation(animation_right_show);


            RelativeLayout item;


            // Odds bet text
            item = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_info_item, null);
            ImageView imageI = (ImageView) item.findViewById(R.id.imageI);
            AutoResizeTextView titleT = (AutoResizeTextView) item.findViewById(R.id.titleT);

            // The odds row appears only for a real decimal price above 1 and a known selection.
            if (userGameOdd != null && userGameOddValue > 1) {

                titleT.setTypeface(font.font);

                titleT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
                imageI.setImageResource(R.drawable.iconodds);


                // getLabel expects userGameOdd to have at least two characters.
                String bet = getLabel(userGameOdd, userGameOddCategory);
                // The label is looked up by the category number. An unknown category falls back to
                // the label stored under "10".
                String gameS = UIAplication.tags.meMap.get(String.valueOf(userGameOddCategory));
                if (gameS == null) {
                    gameS = UIAplication.tags.meMap.get("10");
                }

                // The last four characters of the label are cut and the rewritten bet is added in
                // brackets. A label shorter than four characters would throw here.
                gameS = gameS.substring(0, gameS.length() - 4);

                gameS += "(" + bet + ")";

                // The saved odds type picks the display: 1 shows the decimal value as is (2.5
                // stays "2.5"), 0 uses the fractional converter and any other value uses the US
                // converter.
                if (userHelper.loadUserOddsType() == 1) {
                    titleT.setText(gameS + " - " + String.valueOf(userGameOddValue));
                } else if (userHelper.loadUserOddsType() == 0) {
                    titleT.setText(gameS + " - " + oddsConvertor.fractionalFromDecimal(userGameOddValue));
                } else {
                    titleT.setText(gameS + " - " + oddsConvertor.usOddsFromDecimal(userGameOddValue));
                }

                containerL.addView(item);
                item.startAnimation(animation_left_show);

            }
            // Competation info
            item = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_info_item, null);
            ImageView imageI1 = (ImageView) item.findViewById(R.id.imageI);
            titleT = (AutoResizeTextView) item.findViewById(R.id.titleT);
            titleT.setTypeface(font.font);
            titleT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));

            // The text after the first colon is the competition shown. "England: Premier League"
            // shows " Premier League", with its leading space kept, and any part after a second
            // colon is dropped.
            String[] parts = competationName.split("\\:");

            if (parts.length > 1) {
                titleT.setText(parts[1]);
            } else {
                titleT.setText(competationName);
            }

            // The part before the colon becomes a drawable name: lowercased, with spaces, "&" and
            // "amateur" removed, so "England" looks up "england".
            String beforeFirstColon = parts[0].toLowerCase();

            beforeFirstColon = beforeFirstColon.replace(" ", "");
            beforeFirstColon = beforeFirstColon.replace("&", "");
            beforeFirstColon = beforeFirstColon.replace("amateur", "");

            int identif = getResources().getIdentifier(beforeFirstColon, "drawable",
                    getPackageName());
            // With no matching drawable, names containing "intern" get the international icon and
            // all others get competition_tab_rupa.
            if (identif <= 0) {

                if (beforeFirstColon.contains("intern")) {
                    identif = R.drawable.international;
                } else {
                    identif = R.drawable.competition_tab_rupa;
                }
            }


            imageI1.setImageResource(identif);

            // The gap above the competition row is added only when an odds value is present, so it
            // is spaced from the row before it.
            if (userGameOddValue > 0) {
                item.setLayoutParams(params);
            }

            containerL.addView(item);
            item.startAnimation(animation_left_show);

            if (gmParser.getGameInfo() != null) {
                // Stadium
                if (gmParser.getGameInfo().getStadium().length() > 0) {

                    // The stadium row appears only when the parser gives a non-empty name.
                    item = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_info_item, null);
                    imageI = (ImageView) item.findViewById(R.id.imageI);
                    titleT = (AutoResizeTextView) item.findViewById(R.id.titleT);

                    titleT.setTypeface(font.font);

                    titleT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
                    imageI.setImageResource(R.drawable.iconstadium);
                    titleT.setText(gmParser.getGameInfo().getStadium());
                    item.setLayoutParams(params);
                    containerL.addView(item);
                    item.startAnimation(animation_left_show);
                }

                // Attendance
                if (gmParser.getGameInfo().getAttendance().length() > 0 && !gmParser.getGameInfo().getAttendance().equalsIgnoreCase("0")) {

                    // Attendance is shown only when it is non-empty and not the literal "0".
                    item = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_info_item, null);
                    imageI = (ImageView) item.findViewById(R.id.imageI);
                    titleT = (AutoResizeTextView) item.findViewById(R.id.titleT);

                    titleT.setTypeface(font.font);

                    titleT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
                    imageI.setImageResource(R.drawable.iconaudience);
                    titleT.setText(gmParser.getGameInfo().getAttendance());
                    item.setLayoutParams(params);
                    containerL.addView(item);
                    item.startAnimation(animation_left_show);
                }

                // Refferee
                if (gmParser.getGameInfo().getRefferee().length() > 0) {

                    // The referee row follows the same rule as the stadium row: it appears only
                    // for a non-empty value.
                    item = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_info_item, null);
                    imageI = (ImageView) item.findViewById(R.id.imageI);
                    titleT = (AutoResizeTextView) item.findViewById(R.id.titleT);

                    titleT.setTypeface(font.font);

                    titleT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
                    imageI.setImageResource(R.drawable.iconreferee);
                    titleT.setText(gmParser.getGameInfo().getRefferee());
                    item.setLayoutParams(params);
                    containerL.addView(item);
                    item.startAnimation(animation_left_show);
                }
            }

            // Last matches
            if (gmParser.getHomeTeamMatches().size() > 0
                    || gmParser.getAwayTeamMatches().size() > 0) {

                // The form and past-meeting sections are built only when at least one team has
                // recent matches, so past meetings never appear without them.
                LinearLayout itemL;

                itemL = (LinearLayout) getLayoutInflater().inflate(R.layout.game_info_last_matches, null);
                itemL.setLayoutParams(params);

                for (int i = 0; i < gmParser.getHomeTeamMatches().size(); i++) {

                    // Form icons are found by id name, "perfHome1", "perfHome2" and so on. An
                    // index with no matching id in the layout returns 0 and is skipped, so extra
                    // matches are ignored.
                    int idR = getResources().getIdentifier("perfHome" + String.valueOf(i + 1), "id", getPackageName());

                    if (idR > 0) {

                        ImageView performanceI = (ImageView) itemL.findViewById(idR);

                        String temp[] = gmParser.getHomeTeamMatches().get(i).getScore().split(":");
                        if (temp != null && temp.length == 2) {

                            try {
                                // The result is read from this game's home team's side. If it was
                                // team1 in that match, its goals are the first number, otherwise
                                // the second. "3:1" is a win in the first case and a loss in the
                                // second.
                                if (gmParser.getGameInfo().getTeam1id()
                                        .equalsIgnoreCase(gmParser.getHomeTeamMatches().get(i).getTeam1id())) {

                                    if (Integer.valueOf(temp[0]).intValue() > Integer.valueOf(temp[1])
                                            .intValue()) {
                                        performanceI.setImageResource(R.drawable.performance_win);
                                    } else if (Integer.valueOf(temp[0]).intValue() < Integer
                                            .valueOf(temp[1]).intValue()) {
                                        performanceI.setImageResource(R.drawable.performance_lose);
                                    } else {
                                        performanceI.setImageResource(R.drawable.performance_draw);
                                    }

                                } else {
                                    if (Integer.valueOf(temp[1]).intValue() > Integer.valueOf(temp[0])
                                            .intValue()) {
                                        performanceI.setImageResource(R.drawable.performance_win);
                                    } else if (Integer.valueOf(temp[1]).intValue() < Integer
                                            .valueOf(temp[0]).intValue()) {
                                        performanceI.setImageResource(R.drawable.performance_lose);
                                    } else {
                                        performanceI.setImageResource(R.drawable.performance_draw);
                                    }
                                }

                                // The icon becomes visible only after the scores parse. A
                                // non-numeric score throws before this point and leaves that slot
                                // hidden.
                                performanceI.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }

                        }
                    }
                }

                for (int i = 0; i < gmParser.getAwayTeamMatches().size(); i++) {

                    int idR = getResources().getIdentifier("perfAway" + String.valueOf(i + 1), "id", getPackageName());

                    if (idR > 0) {

                        ImageView performanceI = (ImageView) itemL.findViewById(idR);

                        String temp[] = gmParser.getAwayTeamMatches().get(i).getScore().split(":");

                        if (temp != null && temp.length == 2) {

                            try {
                                // Same rule for the away team, comparing the game's team2 id with
                                // the past match's team1 id.
                                if (gmParser.getGameInfo().getTeam2id()
                                        .equalsIgnoreCase(gmParser.getAwayTeamMatches().get(i).getTeam1id())) {

                                    if (Integer.valueOf(temp[0]).intValue() > Integer.valueOf(temp[1])
                                            .intValue()) {
                                        performanceI.setImageResource(R.drawable.performance_win);
                                    } else if (Integer.valueOf(temp[0]).intValue() < Integer
                                            .valueOf(temp[1]).intValue()) {
                                        performanceI.setImageResource(R.drawable.performance_lose);
                                    } else {
                                        performanceI.setImageResource(R.drawable.performance_draw);
                                    }

                                } else {
                                    if (Integer.valueOf(temp[1]).intValue() > Integer.valueOf(temp[0])
                                            .intValue()) {
                                        performanceI.setImageResource(R.drawable.performance_win);
                                    } else if (Integer.valueOf(temp[1]).intValue() < Integer
                                            .valueOf(temp[0]).intValue()) {
                                        performanceI.setImageResource(R.drawable.performance_lose);
                                    } else {
                                        performanceI.setImageResource(R.drawable.performance_draw);
                                    }
                                }
                                performanceI.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }

                        }
                    }
                }
                // The form block is added once, after both loops have set their icons.
                containerL.addView(itemL);
                itemL.startAnimation(animation_left_show);


                // Head to head
                for (int i = 0; i < gmParser.getH2hMatches().size(); i++) {

                    // homeTeam and awayTeam here are indexes into the past match's score parts, so
                    // the left side always shows this game's team1 whichever side it played on
                    // then.
                    int homeTeam;
                    int awayTeam;

                    if (gmParser.getGameInfo().getTeam1id()
                            .equalsIgnoreCase(gmParser.getH2hMatches().get(i).getTeam1id())) {
                        homeTeam = 0;
                        awayTeam = 1;
                    } else {
                        homeTeam = 1;
                        awayTeam = 0;
                    }

                    RelativeLayout rootR = (RelativeLayout) getLayoutInflater()
                            .inflate(R.layout.game_info_head2head, null);

                    RelativeLayout punjenjeCrvenoR = (RelativeLayout) rootR
                            .findViewById(R.id.punjenjeCrvenoR);
                    RelativeLayout punjenjePlavoR = (RelativeLayout) rootR
                            .findViewById(R.id.punjenjePlavoR);
                    RelativeLayout centerR = (RelativeLayout) rootR.findViewById(R.id.centerR);
                    TextView plaviScoreT = (TextView) rootR
                            .findViewById(R.id.plaviScoreT);
                    TextView crveniScoreT = (TextView) rootR
                            .findViewById(R.id.crveniScoreT);
                    TextView dateh2hT = (TextView) rootR.findViewById(R.id.dateh2hT);
                    plaviScoreT.setTypeface(font.fontBold);
                    crveniScoreT.setTypeface(font.fontBold);
                    dateh2hT.setTypeface(font.fontBold);
                    dateh2hT.setTextColor(getResources().getColor(R.color.gameInfoActivityColor));
                    // Each past meeting's date is formatted with the locale format set up in
                    // onCreate.
                    dateh2hT.setText(dateFormat.format(gmParser.getH2hMatches().get(i).getDate()));

                    int procenat1 = 0;
                    int procenat2 = 0;

                    String temp[] = gmParser.getH2hMatches().get(i).getScore().split(":");

                    if (temp != null && temp.length == 2) {

                        try {

                            // Goals are scaled against the parser's per-game maximum: with a
                            // maximum of 4, a 2:1 score gives 50 and 25.
                            procenat1 = Integer.valueOf(temp[homeTeam]).intValue()
                                    * 100 / gmParser.getMaxPointsForGame();


                            procenat2 = Integer.valueOf(temp[awayTeam]).intValue()
                                    * 100 / gmParser.getMaxPointsForGame();


                            crveniScoreT.setText(temp[awayTeam]);
                            plaviScoreT.setText(temp[homeTeam]);

                        } catch (Exception e) {
                            // A non-numeric score or a zero maximum skips the whole meeting, so no
                            // row is added for it.
                            continue;
                        }
                    }

                    // If the score does not split into two parts, the row is still added with both
                    // bars at minimum width and no score text. Widths follow the statistics
                    // formula.
                    int crveniSize = width * 33 / 100 * procenat2 / 100;

                    int minSize = width * 4 / 100;

                    if (crveniSize < minSize) {
                        crveniSize = minSize;
                    }

                    RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(
                            crveniSize, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Unlike the statistics bars, these also align to centerR's bottom edge.
                    paramsR.addRule(RelativeLayout.ALIGN_BOTTOM, centerR.getId());
                    paramsR.addRule(RelativeLayout.RIGHT_OF, centerR.getId());

                    punjenjeCrvenoR.setLayoutParams(paramsR);

                    int plaviSize = width * 33 / 100 * procenat1 / 100;

                    if (plaviSize < minSize) {
                        plaviSize = minSize;
                    }

                    RelativeLayout.LayoutParams paramsR1 = new RelativeLayout.LayoutParams(
                            plaviSize, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsR1.addRule(RelativeLayout.ALIGN_BOTTOM, centerR.getId());
                    paramsR1.addRule(RelativeLayout.LEFT_OF, centerR.getId());

                    punjenjePlavoR.setLayoutParams(paramsR1);

                    rootR.setLayoutParams(params);
                    containerL.addView(rootR);
                    rootR.startAnimation(animation_left_show);
                }
            }


        }

    }

    /**
     * Plays the hide animations, then builds the requested tab when animation_left_hide ends.
     */
    public void switchMenu(final int type) {

        containerL.startAnimation(animation_left_hide);
        resultR.startAnimation(animation_right_hide);
        dateR.startAnimation(animation_right_hide);

        // The listener is replaced on each call, so after quick repeated taps only the last
        // requested tab is built. It is installed after the animation starts but still fires at
        // its end.
        animation_left_hide.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // 0 is head-to-head, 1 play-by-play, 2 statistics and 3 table; the tab click
                // listeners pass these codes. Any other value only hides the content.
                switch (type) {
                    case 0:
                        head2head();
                        break;
                    case 1:
                        playByPlay();
                        break;
                    case 2:
                        statistics();
                        break;
                    case 3:
                        table();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with activityStop in onStop so the tracker sees this screen's visible span.
        easyTracker.activityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();

        easyTracker.activityStop(this);
    }

    @Override
    protected void onPause() {
        // Auto-refresh stops while the screen is away; onResume starts it again.
        paused = true;
        // Cancelling stops future runs; a WorkerAutoRefresh already started can still finish and
        // update the views.
        if (timerAutoRefresh != null) {
            timerAutoRefresh.cancel();
            timerAutoRefresh = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // the refresh that the first load set up runs again
        if (timerAutoRefresh == null && timerTaskAutoRefresh != null) {
            // timerTaskAutoRefresh is set only after a successful first load, so a screen whose
            // load failed never starts refreshing on resume.
            timerAutoRefresh = restartRefresh(timerTaskAutoRefresh);
        }
    }

    /**
     * Refreshes only the score and period. Its result code only decides whether the tabs take the
     * refreshed parser.
     */
    private class WorkerAutoRefresh extends
            AsyncTask<String, Integer, Integer> {

        /**
         * Stays -1 if the parser throws, which keeps the shared parser unchanged.
         */
        int returnValue = -1;
        // The refresh fills a parser of its own. Only one that loads goes into the shared field,
        // in onPostExecute, so any tab opened afterwards reads the refreshed data. The tab on
        // screen is not rebuilt; only the score and period change.
        GameInfoParser gmParser;

        @Override
        protected Integer doInBackground(String... arg0) {

            try {
                // A new parser per refresh keeps the tabs reading complete data while this one is
                // being filled on the background thread.
                gmParser = new GameInfoParser(GameInfoActivity.this);

                returnValue = gmParser.getGameInfo(gameId);

            } catch (Exception e) {
            }

            return returnValue;
        }

        @Override
        protected void onPostExecute(Integer result) {


            // No views are touched once the activity is finishing.
            if (!GameInfoActivity.this.isFinishing()) {
                if (result == 1) {
                    GameInfoActivity.this.gmParser = gmParser;
                }

                // The header is updated from this refresh's parser whenever it has game info, even
                // when the result code was not 1 and the shared parser was not replaced.
                if (gmParser.getGameInfo() != null) {

                    String temp[] = gmParser.getGameInfo().getScore().split(":");

                    if (temp != null && temp.length == 2) {
                        scoreT.setText(temp[0] + " : " + temp[1]);
                    }

                    if (gmParser.getGameInfo().getPeriods().length() > 0) {
                        periodT.setText("("
                                + gmParser.getGameInfo().getPeriods().substring(0,
                                gmParser.getGameInfo().getPeriods().length() - 1) + ")");
                    } else {
                        periodT.setText("");
                    }
                }

            }
        }
    }

    private class Worker extends
            AsyncTask<String, Integer, Integer> {

        /**
         * -1 unless the parser returns a code. Worker reads 1 as success, -2 and -3 as the
         * maintenance and update screens, and anything else as no connection.
         */
        int returnValue = -1;

        @Override
        protected Integer doInBackground(String... arg0) {

            try {
                // Fills the parser created in onCreate; every tab builder reads the same instance.
                returnValue = gmParser.getGameInfo(gameId);

            } catch (Exception e) {
            }

            return returnValue;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!GameInfoActivity.this.isFinishing()) {

                // The spinner is stopped and removed for every result, so failure screens are not
                // drawn over it.
                loadingI.clearAnimation();
                loadingFrameAnimation.stop();
                loadingFrameAnimation.setVisible(false, true);
                loadingI.setVisibility(View.GONE);

                // Tabs, timer and click listeners are set up only on success; otherwise the tabs
                // stay unclickable.
                if (result == 1) {


                    // Counts the head-to-head tab, which is always shown, plus one for each
                    // non-empty section, so statistics and events without teams give 3.
                    int tabCount = 1;

                    String temp[] = gmParser.getGameInfo().getScore().split(":");

                    if (temp != null && temp.length == 2) {
                        scoreT.setText(temp[0] + " : " + temp[1]);
                    }

                    if (gmParser.getGameInfo().getPeriods().length() > 0) {
                        periodT.setText("("
                                + gmParser.getGameInfo().getPeriods().substring(0,
                                gmParser.getGameInfo().getPeriods().length() - 1) + ")");
                    } else {
                        periodT.setText("");
                    }

                    // dividerh2hI is shown by any extra tab, since head-to-head then has a
                    // neighbour.
                    if (gmParser.getStatistics().size() > 0) {
                        tabCount++;
                        statsR.setVisibility(View.VISIBLE);
                        dividerh2hI.setVisibility(View.VISIBLE);
                        dividerStatsI.setVisibility(View.VISIBLE);
                    }

                    if (gmParser.getEvents().size() > 0) {
                        tabCount++;
                        playByPlayR.setVisibility(View.VISIBLE);
                        dividerh2hI.setVisibility(View.VISIBLE);
                        dividerplayByPlayI.setVisibility(View.VISIBLE);
                    }

                    if (gmParser.getTeams().size() > 0) {
                        tabCount++;
                        tableR.setVisibility(View.VISIBLE);
                        dividerh2hI.setVisibility(View.VISIBLE);
                    }

                    // The weight sum equals the number of visible tabs, so each button takes an
                    // equal share of the header.
                    headerL.setWeightSum(tabCount);

                    // Cancelling any earlier timer before making a new one keeps a single refresh
                    // schedule.
                    if (timerAutoRefresh != null) {
                        timerAutoRefresh.cancel();
                        timerAutoRefresh = null;
                    }

                    timerAutoRefresh = new Timer();
                    timerTaskAutoRefresh = new TimerTask() {

                        @Override
                        public void run() {

                            // TimerTask runs on the Timer's own thread. Hopping to the UI thread
                            // lets the AsyncTask be created and started there, and its results
                            // update views there.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    new WorkerAutoRefresh().execute();
                                }
                            });
                        }
                    };

                    // The first refresh runs 30 seconds after a successful load and then every 30
                    // seconds.
                    timerAutoRefresh.schedule(timerTaskAutoRefresh, 30000, 30000);
                    // A load that ends while the screen is away leaves the refresh to onResume.
                    if (paused) {
                        timerAutoRefresh.cancel();
                        timerAutoRefresh = null;
                    }


                    // Builds the default tab directly, without switchMenu's hide animation,
                    // matching h2hR being marked selected in onCreate.
                    head2head();

                    // Each tab listener logs a tracker event, scrolls to the top, marks only its
                    // own button selected and asks switchMenu for its tab code.
                    h2hR.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            easyTracker.send(MapBuilder
                                    .createEvent("ui_action",     // Event category (required)
                                            "game_info_screen",  // Event action (required)
                                            "h2h",   // Event label
                                            null)            // Event value
                                    .build());


                            scrollView.scrollTo(0, 0);
                            h2hR.setBackgroundResource(R.drawable.statisticsheader_dugme_selected);
                            statsR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            playByPlayR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            tableR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            switchMenu(0);
                        }
                    });

                    statsR.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            easyTracker.send(MapBuilder
                                    .createEvent("ui_action",     // Event category (required)
                                            "game_info_screen",  // Event action (required)
                                            "stats",   // Event label
                                            null)            // Event value
                                    .build());


                            scrollView.scrollTo(0, 0);
                            h2hR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            statsR.setBackgroundResource(R.drawable.statisticsheader_dugme_selected);
                            playByPlayR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            tableR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            switchMenu(2);
                        }
                    });

                    playByPlayR.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            easyTracker.send(MapBuilder
                                    .createEvent("ui_action",     // Event category (required)
                                            "game_info_screen",  // Event action (required)
                                            "playByPlay",   // Event label
                                            null)            // Event value
                                    .build());


                            scrollView.scrollTo(0, 0);
                            h2hR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            statsR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            playByPlayR.setBackgroundResource(R.drawable.statisticsheader_dugme_selected);
                            tableR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            switchMenu(1);
                        }
                    });

                    tableR.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            easyTracker.send(MapBuilder
                                    .createEvent("ui_action",     // Event category (required)
                                            "game_info_screen",  // Event action (required)
                                            "table",   // Event label
                                            null)            // Event value
                                    .build());


                            scrollView.scrollTo(0, 0);
                            h2hR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            statsR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            playByPlayR.setBackgroundResource(R.drawable.statisticsheader_dugme);
                            tableR.setBackgroundResource(R.drawable.statisticsheader_dugme_selected);
                            switchMenu(3);
                        }
                    });


                } else if (result == -2) {
                    // Request codes 2000 and 3000 tell the two follow-up screens apart in results.
                    Intent intent = new Intent(GameInfoActivity.this, MaintenanceActivity.class);
                    startActivityForResult(intent, 2000);
                } else if (result == -3) {
                    Intent intent = new Intent(GameInfoActivity.this, UpdateActivity.class);
                    startActivityForResult(intent, 3000);
                } else {

                    // Any other code, including the default -1 after an exception, shows the
                    // no-internet dialog while the activity is still alive.
                    if (!GameInfoActivity.this.isFinishing()) {
                        NoInternetDialog dialog = new NoInternetDialog(GameInfoActivity.this);
                        dialog.show();
                    }
                }
            }

        }
    }

    /**
     * Turns a raw bet code into display text. A space is inserted after the first two characters,
     * then category-specific rewrites run, and finally "#" becomes a space. bet must have at least
     * two characters.
     */
    public String getLabel(String bet, int betCategory) {

        // For example, "1XOver#2.5" becomes "1X Over#2.5" here.
        String betHelper = bet.substring(0, 2) + " " + bet.substring(2, bet.length());

        // In these yes/no categories, a final "y" or "n" of either case is replaced by the stored
        // yes or no label. "ABy" becomes "AB y", then "AB " plus that label.
        if (betCategory == 43 || betCategory == 315 || betCategory == 318 || betCategory == 316 || betCategory == 319 || betCategory == 221) {

            String lastString = betHelper.substring(betHelper.length() - 1);

            if (lastString.equalsIgnoreCase("y")) {
                betHelper = betHelper.substring(0, betHelper.length() - 1) + UIAplication.tags.meMap.get("betYes");
            } else if (lastString.equalsIgnoreCase("n")) {
                betHelper = betHelper.substring(0, betHelper.length() - 1) + UIAplication.tags.meMap.get("betNo");
            }

        } else if (betCategory == 332) {

            // Only in category 332 is the word "Other" replaced by its stored label.
            betHelper = betHelper.replace("Other", UIAplication.tags.meMap.get("betother"));

        } else if (betCategory == 226 || betCategory == 284 || betCategory == 285 || betCategory == 376) {

            // Only the first of Over, Under or Equal found is rewritten, so "1X Over#2.5" becomes
            // "1X > 2.5". A word without a following "#" is left for the final replace.
            if (betHelper.contains("Over")) {
                betHelper = betHelper.replace("Over#", "> ");
            } else if (betHelper.contains("Under")) {
                betHelper = betHelper.replace("Under#", "< ");
            } else if (betHelper.contains("Equal")) {
                betHelper = betHelper.replace("Equal#", "= ");
            }

        } else if (betCategory == 207 || betCategory == 224) {
            // Here "Equal" becomes "=" with no added space. A following "#" is turned into a space
            // by the last replace.
            betHelper = betHelper.replace("Equal", "=");
        } else if (betCategory == 45 || betCategory == 220) {
            // Both words are replaced, so a code with both Odd and Even gets both labels.
            betHelper = betHelper.replace("Odd", UIAplication.tags.meMap.get("betOdd"));
            betHelper = betHelper.replace("Even", UIAplication.tags.meMap.get("betEven"));
        } else if (betCategory == 41) {
            betHelper = betHelper.replace("None", UIAplication.tags.meMap.get("betNone"));
        }

        // Runs for every category, so codes outside the listed categories still have "#" shown as
        // a space.
        betHelper = betHelper.replace("#", " ");


        return betHelper;
    }
}
