/*
 * Loads the tournament draw in the background with DrawParser and shows it in two tabs. onCreate
 * wires the views, slides the header in and starts the Worker under a looping loading animation.
 * On result 1 the Worker fills listView with TableAdapter, and only then does costurR get its
 * TableButtonListener, so the bracket tab can't open before the data exists. The tables button
 * restores tab 1: it resets the tab backgrounds, takes containerCosturL out of mainContainerL and
 * shows the list again. clickOnKostur opens a bracket game read from the same parser's games.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.DateConverter;
import com.helper.Fonts;
import com.helper.TableAdapter;
import com.helper.UserHelper;
import com.models.DrawGame;
import com.raltefen.DrawParser;

import java.text.Format;
import java.util.Date;

/**
 * The tournament draw: the group tables in listView (TableAdapter; a team opens its players), and
 * on the costurR tab the knockout bracket (TableButtonListener), whose games open GameInfoActivity.
 * buttonJTC is the shown tab: 1 the tables, 2 the bracket.
 */
public class DrawActivity extends CMSFragmentActivity implements NoInternetDialog.OnNoInternetDialogCloseListener, OnAppExitDialog.OnAppExitDialogCloseListener{
	int buttonJTC=1;
	DrawParser parserDraw;
	UserHelper userHelper;
	UIAplication appState;
	EasyTracker easyTracker;
	Fonts fonts;
	RelativeLayout tableR, jerseyR, costurR;
	ListView listView;
	LinearLayout containerL, mainContainerL, containerCosturL;
	LayoutInflater inflater;
	Format dateFormat, dateFormatTime;
	/** The last touch point of a bracket drag, in screen coordinates. */
	float mx, my, curX, curY;
	ScrollView vScroll;
	HorizontalScrollView hScroll;
	ImageView loadingI;
	AnimationDrawable loadingFrameAnimation;
	AutoResizeTextView titleT, tableT, costurT;
	Worker worker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw);
		// The volume keys on this screen change the media volume rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		appState = ((UIAplication)getApplication());
		easyTracker = EasyTracker.getInstance(this);
		// One screens event is sent per creation, named by the class's full name.
		easyTracker.send(MapBuilder.createEvent("screens", this.getClass().getName(), null, null).build());
		fonts = new Fonts(this);
		userHelper = new UserHelper(this);
		parserDraw = new DrawParser(this);
		inflater = getLayoutInflater();
		dateFormat = DateFormat.getDateFormat(this);
		dateFormatTime = DateFormat.getTimeFormat(this);

		containerL = (LinearLayout) findViewById(R.id.containerL);
		mainContainerL = (LinearLayout) findViewById(R.id.mainContainerL);
		listView = (ListView) findViewById(R.id.listView);
		tableR = (RelativeLayout) findViewById(R.id.tableR);
		jerseyR = (RelativeLayout) findViewById(R.id.jerseyR);
		costurR = (RelativeLayout) findViewById(R.id.costurR);
		titleT = (AutoResizeTextView) findViewById(R.id.titleT);
		tableT = (AutoResizeTextView) findViewById(R.id.tableT);
		costurT = (AutoResizeTextView) findViewById(R.id.costurT);
		titleT.setTypeface(fonts.fontBold);
		tableT.setTypeface(fonts.fontBold);
		costurT.setTypeface(fonts.fontBold);
		tableT.setTextColor(getResources().getColor(R.color.listFinishedLiveColor));
		costurT.setTextColor(getResources().getColor(R.color.listFinishedLiveColor));
		costurR.setSoundEffectsEnabled(false);
		tableR.setSoundEffectsEnabled(false);
		tableR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler acts only when another tab is showing, so a second tap on the tables
				// tab does nothing, not even the click sound.
				if(buttonJTC!=1) {
					if(userHelper.loadUserSound()&&appState!=null)
						appState.soundMenager.playClick();
					easyTracker.send(MapBuilder.createEvent("ui_action","table_screen_button", "table", null).build());
					tableR.setBackgroundResource(R.drawable.daviscup);
					jerseyR.setBackgroundResource(R.drawable.webelinx_splash);
					costurR.setBackgroundResource(R.drawable.update_icon);
					buttonJTC=1;
					// The bracket container is taken out of the layout rather than hidden, and the
					// list comes back in its place.
					mainContainerL.removeView(containerCosturL);
					listView.setVisibility(View.VISIBLE);
				}
			}
		});

		loadingI = (ImageView) findViewById(R.id.loadingI);
		loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();
		Animation animation_top_show = AnimationUtils.loadAnimation(this, R.anim.animation_top_show_blue_header);
		animation_top_show.setAnimationListener(new ContainerAnimationListener(this));
		containerL.startAnimation(animation_top_show);

		// The loading frames run until the Worker's onPostExecute stops them.
		loadingFrameAnimation.start();
		worker = new Worker();
		worker.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleT.setText(UIAplication.tags.meMap.get("draw"));
		tableT.setText(UIAplication.tags.meMap.get("drawTables"));
		costurT.setText(UIAplication.tags.meMap.get("drawBracket"));
	}

	/** Opens the bracket game at that index of the draw's games. */
	void clickOnKostur(int index) {
		if(userHelper.loadUserSound()&&appState!=null)
			appState.soundMenager.playClick();
		easyTracker.send(MapBuilder.createEvent("ui_action","game_info_dialog", "draw_game_info", null).build());
		// Each opened game is counted in the static UIAplication.clickCount, which outlives this
		// screen.
		UIAplication.clickCount++;
		// index must be a position in parserDraw.getGames(), the list the Worker filled.
		DrawGame game = parserDraw.getGames().get(index);
		// The game's date is shifted into the time zone saved for the user before formatting. The
		// date extra is then the locale's short date, a space and the locale's time, using the
		// DateFormat objects from onCreate.
		Date convertDate = DateConverter.convertFromOneTimeZoneToOhter(game.getDate(), userHelper.loadUserTimeZone());
		Intent intent = new Intent(this, GameInfoActivity.class);
		// The numeric id is sent as a String.
		intent.putExtra("gameId", String.valueOf(game.getId()));
		intent.putExtra("homeTeam", game.getTeam1());
		intent.putExtra("awayTeam", game.getTeam2());
		intent.putExtra("score", game.getScore());
		intent.putExtra("date", dateFormat.format(convertDate) + " " + dateFormatTime.format(convertDate));
		startActivity(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// A frame animation started before the window has focus may not run, so the loader is
		// started again whenever focus returns while it is still visible.
		if(hasFocus)
			if(loadingI.getVisibility()==View.VISIBLE) loadingFrameAnimation.start();
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
		// Every result, including 2000 and 3000 from the Worker, goes to
		// onMaintenanceOrUpdateResult. The screen keeps no result of its own.
		onMaintenanceOrUpdateResult(requestCode, resultCode, data);
	}

	/**
	 * Result codes: 1 loaded, -2 maintenance, -3 app update required; any other shows the
	 * no-internet dialog. The bracket tab answers only once the draw is here.
	 */
	private class Worker extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				return parserDraw.getDraw();
			} catch (Exception e) {
				// Any exception in the load becomes -1, which onPostExecute answers with the
				// no-internet dialog.
				return -1;
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			// Nothing is touched once the activity is finishing, since the load can outlive the
			// screen.
			if(!isFinishing()) {
				loadingI.clearAnimation();
				loadingFrameAnimation.stop();
				loadingI.setVisibility(View.GONE);
				if (result == 1) {
					// The groups and the teams come from the same parser, so both match the draw
					// just loaded.
					listView.setAdapter(new TableAdapter(DrawActivity.this, R.layout.table_group_item, parserDraw.getGroups(), parserDraw.getTeams()));
					costurR.setOnClickListener(new TableButtonListener(DrawActivity.this));
				} else if (result == -2) {
					startActivityForResult(new Intent(DrawActivity.this, MaintenanceActivity.class), 2000);
				} else if (result == -3) {
					startActivityForResult(new Intent(DrawActivity.this, UpdateActivity.class), 3000);
				} else {
					// The dialog's close callbacks below are empty, so closing it leaves the
					// screen as it is, without a retry.
					new NoInternetDialog(DrawActivity.this).show();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling with interruption stops a load still running when the screen is destroyed. A
		// cancelled AsyncTask never reaches onPostExecute.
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
