/*
 * Gives the profile-card and earn-menu list screens one shared lifecycle. A subclass's onCreate
 * calls create() in place of super.onCreate. It then either calls load(), which runs request() on
 * a background Worker and bind() on the UI thread after result 1, or calls bind() directly when it
 * has nothing to fetch. bind() ends with showList, which animates the rows in. onResume sets the
 * title from titleTag, onStart closes the screen without a logged-in user, and onPause cancels any
 * running load.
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
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.helper.AutoResizeTextView;
import com.helper.UserHelper;

/**
 * What the list screens of the profile cards and the earn menu (offers, finances, statistics,
 * earn, referrals) share, as LeaderboardsActivity does it: a Worker runs request() under the
 * loading animation; 1 binds the list (bind()), -2 opens MaintenanceActivity (2000), -3
 * UpdateActivity (3000), anything else the no-internet dialog. The title comes from a tag.
 */
abstract class ListScreenActivity extends CMSFragmentActivity implements NoInternetDialog.OnNoInternetDialogCloseListener,OnAppExitDialog.OnAppExitDialogCloseListener
{

	UIAplication appState;
	UserHelper userHelper;

	ImageView loadingI;
	AnimationDrawable loadingFrameAnimation;

	Worker worker;
	String titleTag;

	/**
	 * Must be the first call in a subclass's onCreate and run once, since it is what calls
	 * super.onCreate and setContentView, so findViewById works only after it. titleTag is a key
	 * into UIAplication.tags.meMap, read in onResume.
	 */
	void create(Bundle savedInstanceState, int layout, String titleTag)
	{
		// The flag is set before super.onCreate, so it already holds while CMSFragmentActivity's
		// onCreate runs.
		this.showClickInterstitialOnLoad = true;

		super.onCreate(savedInstanceState);
		setContentView(layout);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		appState = (UIAplication)getApplication();
		userHelper = new UserHelper(this);
		this.titleTag = titleTag;
	}

	/** Starts the load once; screens without server data do not call it. */
	void load()
	{
		// loadingI is looked up only here, so it stays null on screens that never call load(), and
		// onWindowFocusChanged checks for that.
		loadingI = (ImageView) findViewById(R.id.loadingI);
		loadingFrameAnimation = (AnimationDrawable) this.loadingI.getBackground();
		loadingI.setVisibility(View.VISIBLE);

		// The worker field keeps the only reference to the task, for onPause to cancel.
		worker = new Worker();
		worker.execute();
	}

	/** In the background: the parser calls, answering their result code. */
	abstract int request() throws Exception;

	/** After request() answered 1. */
	abstract void bind();

	/** The rows come in one after another, fading in and sliding down, with the swoosh. */
	void showList(final ListView listView)
	{
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,-1.0f, Animation.RELATIVE_TO_SELF,0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		listView.setVisibility(View.VISIBLE);
		// With a 0.5 delay, each row starts 50 ms after the row before, that is half the 100 ms
		// duration.
		listView.setLayoutAnimation(new LayoutAnimationController(set, 0.5f));
		listView.setLayoutAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playSwooshin();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Clearing the layout animation afterwards keeps later layout passes from
				// replaying it and its swoosh.
				listView.setLayoutAnimation(null);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(appState==null)
		{
			finish();
			return;
		}

		// The title is set on every resume from the current tags, and the layout must contain
		// titleT.
		AutoResizeTextView titleT = (AutoResizeTextView) findViewById(R.id.titleT);
		titleT.setText(UIAplication.tags.meMap.get(titleTag));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// A frame animation started before the window has focus may not run, so the loader is
		// restarted when focus returns while it is still visible.
		if(hasFocus && loadingI!=null && this.loadingI.getVisibility()==View.VISIBLE)
			this.loadingFrameAnimation.start();

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Nothing is bound after a pause cuts the load short, because a cancelled AsyncTask skips
		// onPostExecute.
		if(this.worker!=null)
			this.worker.cancel(true);
	}

	private class Worker extends AsyncTask<String, Integer, Integer>
	{

		/**
		 * Stays -1 when request() throws, which onPostExecute treats as no internet.
		 */
		int returnValue = -1;

		@Override
		protected Integer doInBackground(String... params)
		{
			try
			{
				// A task cancelled before it starts working returns 0 without calling request().
				if(this.isCancelled())
					return 0;

				// request() runs on the background thread, so it must not touch views; bind() does
				// that later on the UI thread.
				returnValue = request();
			}
			catch(Exception e)
			{

			}

			return returnValue;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// A screen that is already finishing skips binding and dialogs.
			if(ListScreenActivity.this.isFinishing())
				return;

			loadingI.clearAnimation();
			loadingFrameAnimation.stop();
			// The frames are both stopped and made invisible before the view is removed.
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);

			if(result==1)
			{
				bind();
			}
			else if(result==-2)
			{
				Intent intent = new Intent(ListScreenActivity.this, MaintenanceActivity.class);
				ListScreenActivity.this.startActivityForResult(intent,2000);
			}
			else if(result==-3)
			{
				Intent intent = new Intent(ListScreenActivity.this, UpdateActivity.class);
				ListScreenActivity.this.startActivityForResult(intent,3000);
			}
			else
			{
				NoInternetDialog dialog = new NoInternetDialog(ListScreenActivity.this);
				dialog.show();
			}
		}

	}

	@Override
	public void onNoInternetButtonClose()
	{

	}

	@Override
	public void onNoInternetBackClose()
	{

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);

		// A user id of zero or less means no logged-in user, and the screen closes.
		if(this.userHelper.loadUser().getId()<=0)
			finish();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// After the default handling, every result goes to onMaintenanceOrUpdateResult, which
		// receives the 2000 and 3000 requests the Worker starts.
		onMaintenanceOrUpdateResult(requestCode, resultCode, data);
	}

	@Override
	public void onAppExitYesButton()
	{
		finish();
	}

	@Override
	public void onAppExitNoButton()
	{

	}

	@Override
	public void onAppExitYesRateButton()
	{
		// Opens this app's page in the store app through a market: URI, then closes the screen.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
		finish();
	}
}
