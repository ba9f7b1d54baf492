/*
 * Both buttons end in login: the guest button passes empty strings, and the Facebook button first
 * opens a session, then fetches the user's profile with an asynchronous me-request and passes its
 * id and names. login starts a Worker only when none is in flight and starts the spinner. The
 * Worker's result, handled back on the main thread, decides between HomeActivity, the maintenance
 * screen, the update screen and the no-internet dialog. onActivityResult gives every result first
 * to the active Facebook session, then to the inherited onMaintenanceOrUpdateResult. The
 * exit-dialog callbacks finish this screen on yes and on rate.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;
import com.raltefen.UserParser;

/**
 * Logs the user in, as a guest or with Facebook (the user's id and name), through UserParser,
 * which stores the user and the token. Then it opens HomeActivity with start 1 and closes.
 */
public class LoginActivity extends CMSFragmentActivity implements NoInternetDialog.OnNoInternetDialogCloseListener, OnAppExitDialog.OnAppExitDialogCloseListener{
	ImageView loadingI;
	AnimationDrawable loadingFrameAnimation;
	UIAplication appState;
	UserHelper userHelper;
	EasyTracker easyTracker;
	Fonts fonts;
	RelativeLayout guestR, facebookR;
	AutoResizeTextView guestT, facebookT;
	/**
	 * The last login task, kept so that a second tap while it runs is ignored; a new one is made
	 * for each attempt because an AsyncTask can execute only once.
	 */
	Worker worker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Volume keys change the music stream here, the stream the click sounds are played on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		appState = ((UIAplication)getApplication());
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("screens", this.getClass().getName(), null, null).build());
		fonts = new Fonts(this);
		userHelper = new UserHelper(this);

		loadingI = (ImageView) findViewById(R.id.loadingI);
		// The layout must give loadingI an AnimationDrawable background, or this cast fails; it is
		// started by login and stopped in onPostExecute.
		loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();
		guestT = (AutoResizeTextView) findViewById(R.id.guestT);
		guestT.setTypeface(fonts.fontBold);
		guestT.setTextColor(getResources().getColor(R.color.listFinishedLiveColor));
		facebookT = (AutoResizeTextView) findViewById(R.id.facebookT);
		facebookT.setTypeface(fonts.fontBold);
		facebookT.setTextColor(getResources().getColor(R.color.facebookShareColor));

		guestR = (RelativeLayout) findViewById(R.id.guestR);
		guestR.setSoundEffectsEnabled(false);
		guestR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playClick();
				easyTracker.send(MapBuilder.createEvent("ui_action","login_button_click", "guest", null).build());
				// Empty id and names make UserParser log in a new guest rather than a Facebook
				// user.
				login("", "", "");
			}
		});

		facebookR = (RelativeLayout) findViewById(R.id.facebookR);
		facebookR.setSoundEffectsEnabled(false);
		facebookR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userHelper.loadUserSound()&&appState!=null)
					appState.soundMenager.playClick();
				easyTracker.send(MapBuilder.createEvent("ui_action","login_button_click", "facebook", null).build());
				// true lets the SDK show its login UI when no session is open yet; the callback
				// can fire once for each state change, so only the opened state is acted on.
				Session.openActiveSession(LoginActivity.this, true, new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if(session.isOpened()) {
							// Heard once: later permission requests on this session are not logins.
							session.removeCallback(this);
							Request.newMeRequest(session, new Request.GraphUserCallback() {
								@Override
								public void onCompleted(GraphUser user, Response response) {
									if(user!=null)
										login(user.getId(), user.getFirstName(), user.getLastName());
									else if(!isFinishing())
										new NoInternetDialog(LoginActivity.this).show();
								}
							}).executeAsync();
						}
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume rather than once, so a changed tags map shows when the user comes
		// back to this screen.
		guestT.setText(UIAplication.tags.meMap.get("guestPlayBtn"));
		facebookT.setText(UIAplication.tags.meMap.get("guestLoginBtn"));
	}

	/** An empty Facebook id logs in a new guest. */
	void login(String facebookId, String firstName, String lastName) {
		// A pending or running worker means a login is already in flight, so a double tap or a
		// late Facebook callback is dropped, not queued; no worker, or a finished one, lets a new
		// attempt start.
		if(worker!=null&&worker.getStatus()!=AsyncTask.Status.FINISHED) return;
		loadingI.setVisibility(View.VISIBLE);
		loadingFrameAnimation.start();
		worker = new Worker();
		// The three strings reach doInBackground as params 0, 1 and 2 in this order.
		worker.execute(facebookId, firstName, lastName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook SDK needs the result of the login screen it opened to finish opening the
		// session; without this the status callback never sees the opened state.
		if(Session.getActiveSession()!=null)
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		onMaintenanceOrUpdateResult(requestCode, resultCode, data);
	}

	/**
	 * Result codes: 1 logged in, -2 maintenance, -3 app update required; anything else shows the
	 * no-internet dialog.
	 */
	private class Worker extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				// Runs off the main thread, so it must not touch views; the returned code is
				// handled in onPostExecute.
				return new UserParser(LoginActivity.this).login(params[0], params[1], params[2]);
			} catch (Exception e) {
				// Any exception, from the network or from parsing, becomes -1 and so ends in the
				// no-internet dialog.
				return -1;
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			// The activity may have closed while the request ran; then no screen or dialog is
			// opened on it.
			if(!isFinishing()) {
				// The spinner stops whatever the result, so after a failure the buttons can be
				// tried again.
				loadingI.clearAnimation();
				loadingFrameAnimation.stop();
				loadingI.setVisibility(View.GONE);
				if (result == 1) {
					Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
					intent.putExtra("start", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.hold, R.anim.hold);
					// Finishing the login screen keeps back on the home screen from returning
					// here.
					finish();
				} else if (result == -2) {
					// 2000 and 3000 are the request codes whose results come back through
					// onActivityResult to onMaintenanceOrUpdateResult.
					startActivityForResult(new Intent(LoginActivity.this, MaintenanceActivity.class), 2000);
				} else if (result == -3) {
					startActivityForResult(new Intent(LoginActivity.this, UpdateActivity.class), 3000);
				} else {
					new NoInternetDialog(LoginActivity.this).show();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		easyTracker.activityStart(this);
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
		final String appPackageName = getPackageName();
		// Opens this package's store listing, then closes the login screen.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		finish();
	}
}
