/*
 * onCreate builds the tags, the sound manager and the image loader before any screen runs, and
 * reads the Tapjoy id and key from string resources. Screens reach the instance fields through
 * getApplication and the rest through the static fields. The static counters live only as long as
 * the process and are not saved, so they are back to 0 after a restart.
 */
package com.Syrarex.Football;

import android.app.Application;

import com.helper.SoundMenager;
import com.helper.Tags;
import com.models.Game;
import com.raltefen.GamesParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The app's state shared by the screens: the UI texts, the sounds, the games on the bet slip
 * and the counters the start info brings.
 */
public class UIAplication extends Application {

	public static Tags tags;
	public static int clickCount = 0;
	/** Tickets placed so far, from the start info and each placed bet slip. */
	public static int numTicket = 0;
	/** Achievement counters, from the start info. */
	public static int numWinTicket = 0;
	public static float spentBalance = 0;
	public static float getAllBalance = 0;
	public static int numRefferals = 0;
	public static float socialBalance = 0;

	public SoundMenager soundMenager;
	public ArrayList<Game> betSlipGames = new ArrayList<Game>();
	/** Tree node ids: sport (i+1)*threeLevelI, competition plus (j+1)*threeLevelJ, game plus z+1. */
	public int threeLevelI = 1000000;
	/**
	 * Example: i=1, j=2, z=3 give 2000000 + 3000 + 4 = 2003004. Ids stay distinct while a sport
	 * has at most 999 competitions and a competition at most 999 games.
	 */
	public int threeLevelJ = 1000;
	/** Live scores are fetched again while this is set. */
	public boolean loadingLiveScore = true;
	/** The games to bet that HomeActivity loaded; MoreGamesDialog caches bet categories in them. */
	public GamesParser gmGamesParser;
	public String tapjoyAppID;
	public String tapjoySecretKey;

	@Override
	public void onCreate() {
		super.onCreate();
		tags = new Tags(this);
		soundMenager = new SoundMenager(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		tapjoyAppID = getString(R.string.tapjoy_app_id);
		tapjoySecretKey = getString(R.string.tapjoy_secret_key);
	}
}
