/*
 * Shows a screen for inviting people by SMS, email, Twitter or a separate Facebook screen, and
 * lists the user's Facebook friends as a leaderboard. UiLifecycleHelper passes the activity
 * lifecycle to the Facebook session. Once the session is open while the activity is resumed,
 * sendRequest checks the user_friends permission and fetches /me/friends. It then joins the friend
 * ids into friendsId and starts Worker, which runs the parsers off the main thread; onPostExecute
 * fills the list or opens the maintenance, update or no-internet screens. Results returned from
 * those screens decide in onActivityResult whether to close or open the store listing.
 */
package com.Syrarex.Football;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.FriendsAndLeaderboardsAdapter;
import com.helper.OnAppExitHelper;
import com.helper.UserHelper;
import com.models.User;
import com.raltefen.CompleteOffersParser;
import com.raltefen.FriendsParser;
import com.raltefen.UserStatsFinancesParser;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the close callbacks of NoInternetDialog and OnAppExitDialog, which call back into the
 * handlers near the end of the class.
 */
public class FriendsActivity extends CMSFragmentActivity implements
		NoInternetDialog.OnNoInternetDialogCloseListener, OnAppExitDialog.OnAppExitDialogCloseListener {
	ListView listView;
	FriendsAndLeaderboardsAdapter adapter;
	ImageView profileI, emailI, smsI, twitterI;
	RelativeLayout facebookInviteR;
	private TextView noFriendsT;
	Fonts fonts;
	FriendsParser parser;
	UserHelper userHelper;
	Animation animation_bottom_hide, animation_bottom_show;
	AutoResizeTextView coinsT, inviteT;
	ImageView loadingI;
	AnimationDrawable loadingFrameAnimation;
	User user;
	LinearLayout bottomCOntainerL;
	private UiLifecycleHelper uiHelper;
	/**
	 * Stops onResume and onSessionStateChange from both starting sendRequest. It is reset to false
	 * after asking for a permission, so the next open-session event runs the request again.
	 */
	boolean actionCompleted = false;
	/**
	 * Set in onResume after uiHelper.onResume and cleared in onPause, so session changes that
	 * arrive while paused start nothing.
	 */
	private boolean isResumed = false;
	/**
	 * Starts empty and is only appended to, in the friends request callback, as ids joined by ';'.
	 */
	String friendsId = "";
	/**
	 * The first time the permission is missing it is requested. The second time the activity
	 * finishes with RESULT_CANCELED instead of asking again.
	 */
	boolean alreadyAskForPermission = false;
	/**
	 * Read permission that must be granted before /me/friends is called.
	 */
	private static final List<String> PERMISSIONS_INVITE = Arrays
			.asList("user_friends");
	EasyTracker easyTracker = null;
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	UIAplication appState = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the superclass's onCreate already sees the value.
		showClickInterstitialOnLoad = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		// While this screen is in front, the hardware volume keys adjust the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		easyTracker = EasyTracker.getInstance(this);
		appState = (UIAplication) getApplication();
		userHelper = new UserHelper(this);
		smsI = (ImageView) findViewById(R.id.smsI);
		smsI.setSoundEffectsEnabled(false);
		smsI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("ui_action",
						"friends_screan", "invite_friend_sms", null).build());
				// The click sound plays only when the user's sound setting is on and the
				// application object is available.
				if (userHelper.loadUserSound()) {
					if (appState != null) {
						appState.soundMenager.playClick();					
					}
				}
				String message = UIAplication.tags.meMap.get("SMStext");
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", message);
				// If no activity handles the SMS intent, the exception is swallowed and the tap
				// does nothing.
				sendIntent.setType("vnd.android-dir/mms-sms");
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException e) {

				}

			}
		});
		emailI = (ImageView) findViewById(R.id.emailI);
		emailI.setSoundEffectsEnabled(false);
		emailI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("ui_action",
						"friends_screan", "invite_friend_email", null).build());
				v.setSoundEffectsEnabled(false);
				if (userHelper.loadUserSound()) {
					if (appState != null) {
						appState.soundMenager.playClick();
					}
				}
				Intent intentE = new Intent(Intent.ACTION_SEND);
				intentE.setType("message/rfc822");
				intentE.putExtra(Intent.EXTRA_SUBJECT,
						UIAplication.tags.meMap.get("mailSubject"));
				intentE.putExtra(Intent.EXTRA_TEXT,
						UIAplication.tags.meMap.get("mailText"));
				// Wraps the intent in a chooser so the user picks a mail app; the chooser title
				// reuses the mail text.
				startActivity(Intent.createChooser(intentE,
						UIAplication.tags.meMap.get("mailText")));

			}
		});
		twitterI = (ImageView) findViewById(R.id.twitterI);
		twitterI.setSoundEffectsEnabled(false);
		twitterI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("ui_action",
						"friends_screan", "invite_friend_twitter", null)
						.build());
				v.setSoundEffectsEnabled(false);
				if (userHelper.loadUserSound()) {
					if (appState != null) {
						appState.soundMenager.playClick();
					}
				}
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						UIAplication.tags.meMap.get("tweeterLink"));
				// The chooser gets a null title, so the system default title is shown.
				sendIntent.setType("application/twitter");
				startActivity(Intent.createChooser(sendIntent, null));
			}
		});
		facebookInviteR = (RelativeLayout) findViewById(R.id.facebookInviteR);
		facebookInviteR.setSoundEffectsEnabled(false);
		facebookInviteR.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("ui_action",
						"friends_screan", "invite_friend_facebook", null)
						.build());
				if (userHelper.loadUserSound()) {
					if (appState != null) {
						appState.soundMenager.playClick();
					}
				}
				// Facebook invites are handled entirely by FacebookHelperActivity.
				Intent intent = new Intent(FriendsActivity.this,
						FacebookHelperActivity.class);
				startActivity(intent);
			}
		});

		bottomCOntainerL = (LinearLayout) findViewById(R.id.bottomContainerL);

		animation_bottom_show = AnimationUtils.loadAnimation(this,
				R.anim.animation_bottom_show);
		animation_bottom_hide = AnimationUtils.loadAnimation(this,
				R.anim.animation_bottom_hide);
		// Keeps the bar in its hidden end state after the hide animation finishes instead of
		// snapping back.
		animation_bottom_hide.setFillAfter(true);
		fonts = new Fonts(this);
		noFriendsT = (TextView) findViewById(R.id.noFriendsT);
		noFriendsT.setTypeface(fonts.fontBold);
		profileI = (ImageView) findViewById(R.id.profileI);

		profileI.setImageResource(R.drawable.profile_button_selected);
		parser = new FriendsParser(this);
		inviteT = (AutoResizeTextView) findViewById(R.id.inviteT);
		inviteT.setTypeface(fonts.fontBold);
		inviteT.setTextColor(getResources().getColor(R.color.facebookShareColor));
		coinsT = (AutoResizeTextView) findViewById(R.id.coinsT);
		coinsT.setTypeface(fonts.fontBold);
		// The reward amount shown next to the Facebook invite comes from the stored preference
		// "inviteFBFriends".
		coinsT.setText(userHelper.getFromPreff("inviteFBFriends"));
		coinsT.setTextColor(getResources().getColor(R.color.facebookShareColor));
		loadingI = (ImageView) findViewById(R.id.loadingI);
		// The layout must give loadingI an AnimationDrawable background, or this cast throws. The
		// animation is started in onWindowFocusChanged.
		loadingFrameAnimation = (AnimationDrawable) loadingI.getBackground();
		// Loaded once; its id is sent to the server by Worker and passed to the list adapter.
		user = userHelper.loadUser();

		// Session-related facebook stuff
		uiHelper = new UiLifecycleHelper(this, callback);
		// Receives the saved state so the Facebook session can be restored after the activity is
		// recreated.
		uiHelper.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appState == null) {
			// Application state is gone, close the screen
			finish();
			return;
		} else {
			uiHelper.onResume();
			isResumed = true;

			// The localized texts are set on every resume, so they come from the current meMap
			// contents.
			noFriendsT.setText(UIAplication.tags.meMap.get("noFriends"));
			AutoResizeTextView titleT = (AutoResizeTextView) findViewById(R.id.titleT);
			titleT.setText(UIAplication.tags.meMap.get("Friends"));
			inviteT.setText(UIAplication.tags.meMap.get("faceBtnInvite"));
			// Requires an active Facebook session to exist; the request is only started if that
			// session is already open.
			if (Session.getActiveSession().isOpened()) {
				if (!actionCompleted) {
					actionCompleted = true;
					sendRequest();
				}
			}
		}
	}

	/**
	 * Second entry point to sendRequest. It covers the session opening or gaining permissions
	 * after onResume has already run, for example when the permission dialog returns while the
	 * screen is resumed.
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (isResumed) {
			if (session != null && session.isOpened()) {
				if (!actionCompleted) {
					actionCompleted = true;
					sendRequest();
				}
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
		// Cleared after uiHelper.onPause so later session callbacks are ignored until the next
		// resume.
		isResumed = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is needed for a Facebook permission request to complete and update the
		// session.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		// 2000 is the maintenance screen. An explicit tryAgain of false closes this screen; true
		// or a missing extra leaves it open.
		if ((requestCode == 2000) && resultCode == RESULT_OK) {
			if (data.hasExtra("tryAgain")) {
				if (!data.getBooleanExtra("tryAgain", false)) {
					finish();
				}
			}
		} else if ((requestCode == 3000) && resultCode == RESULT_OK) {

			if (data.hasExtra("update")) {
				if (!data.getBooleanExtra("update", false)) {
					finish();
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=" + getPackageName()));
					startActivity(intent);
					finish();
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Returns true when every element of subset is in superset, and true for an empty subset.
	 * Example: ["user_friends"] against ["public_profile", "user_friends"] gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	public void sendRequest() {

		List<String> permissions = Session.getActiveSession().getPermissions();
		// When user_friends is not granted, the method returns without fetching friends, either
		// after requesting the permission or after finishing.
		if (!isSubsetOf(PERMISSIONS_INVITE, permissions)) {
			if (!alreadyAskForPermission) {
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						this, PERMISSIONS_INVITE);
				// The permission request is only issued on an open session, but the flags below
				// are updated either way.
				if (Session.getActiveSession().isOpened()) {
					Session.getActiveSession().requestNewReadPermissions(
							newPermissionsRequest);
				}

				// Cleared so the session callback that follows the permission grant is allowed to
				// call sendRequest again.
				actionCompleted = false;
				alreadyAskForPermission = true;
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
			return;
		}

		// Graph API GET of the user's friends; every outcome of the callback either starts Worker
		// or hides the spinner and shows the no-internet dialog.
		Request friendsRequest = new Request(Session.getActiveSession(),
				"/me/friends", null, HttpMethod.GET, new Request.Callback() {
					public void onCompleted(Response response) {
						if (response != null) {
							if (response.getError() == null) {
								// Assumes a graph object is present whenever the response has no
								// error.
								JSONObject graphObject = response.getGraphObject()
										.getInnerJSONObject();
								// friend ids are joined with ';'
								JSONArray friendsObjects = null;
								try {
									// If "data" is missing, friendsObjects stays null, no ids are
									// added, and Worker still runs.
									friendsObjects = graphObject.getJSONArray("data");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
					 

								if (friendsObjects != null) {
									// A separator follows every entry except the last, even when
									// an entry has no id. Ids "11", "22" and "33" give "11;22;33";
									// if the middle entry lacks an id the result is "11;;33".
									for (int i = 0; i < friendsObjects.length(); i++) {
										try {
											JSONObject friend = friendsObjects.getJSONObject(i);
											if (friend != null && friend.has("id")) {
												friendsId = friendsId
												 + friend.getString("id");
											}
											if (i < friendsObjects.length() - 1) {
												friendsId = friendsId + ";";
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
								// Runs even when no friends were found, so the leaderboard request
								// is still made with an empty friends string.
								new Worker().execute();

							} else {
								// loading animation
								loadingI.clearAnimation();
								loadingFrameAnimation.stop();
								loadingFrameAnimation.setVisible(false, true);
								loadingI.setVisibility(View.GONE);

								if (!isFinishing()) {
									// No internet here also
									NoInternetDialog alert = new NoInternetDialog(
											FriendsActivity.this);
									alert.show();
								}
							}
						} else {
							// loading animation
							loadingI.clearAnimation();
							loadingFrameAnimation.stop();
							loadingFrameAnimation.setVisible(false, true);
							loadingI.setVisibility(View.GONE);

							if (!isFinishing()) {
								// No internet here also
								NoInternetDialog alert = new NoInternetDialog(
										FriendsActivity.this);
								alert.show();
							}
						}

					}
				});
		friendsRequest.executeAsync();
	}

	/**
	 * Runs the server calls on a background thread. returnValue starts at -1, so any exception
	 * below leaves -1, which onPostExecute treats as a connection failure.
	 */
	private class Worker extends AsyncTask<String, Integer, Integer> {
		int returnValue = -1;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				UserStatsFinancesParser parserF = new UserStatsFinancesParser(
						FriendsActivity.this);
				// The finance and offer parsers run first, in this order, and their results are
				// not read here. Only the leaderboard call sets the status.
				parserF.aTDAB();
				parserF.aTSAB();
				parserF.aTBCB();
				CompleteOffersParser parserCO = new CompleteOffersParser(
						FriendsActivity.this);
				parserCO.completeOffer();

				// The status code drives onPostExecute: 1 shows the list, -2 opens maintenance, -3
				// opens the update screen, anything else shows the no-internet dialog.
				returnValue = parser.getFriendsLeaderboards(user.getId(),
						friendsId);
			} catch (Exception error) {
			}

			return returnValue;
		}

		protected void onPostExecute(Integer result) {
			// Skips all view work if the activity is already closing when the background work
			// ends.
			if (!isFinishing()) {
				// loading animation
				loadingI.clearAnimation();
				loadingFrameAnimation.stop();
				loadingFrameAnimation.setVisible(false, true);
				loadingI.setVisibility(View.GONE);

				if (result.intValue() == 1) {

					listView = (ListView) findViewById(R.id.listView1);
					adapter = new FriendsAndLeaderboardsAdapter(
							FriendsActivity.this, R.layout.friends_item,
							parser.getUsers(), user.getId());

					listView.setAdapter(adapter);
					// Each row fades in while sliding down from one row height above, over 100 ms.
					// A delay of 0.5 starts each row half a duration, 50 ms, after the previous
					// one.
					AnimationSet set = new AnimationSet(true);

					Animation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setDuration(100);
					set.addAnimation(animation);

					animation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					animation.setDuration(100);
					set.addAnimation(animation);

					listView.setVisibility(View.VISIBLE);
					LayoutAnimationController controller = new LayoutAnimationController(
							set, 0.500f);
					listView.setLayoutAnimation(controller);
					listView.setLayoutAnimationListener(new Animation.AnimationListener() {
						
						public void onAnimationStart(Animation animation) {
							
							if (userHelper.loadUserSound()) {
								if (appState != null) {
									appState.soundMenager.playSwooshin();
								}
								
							}
							
						}
						
						
						public void onAnimationRepeat(Animation animation) {
						
							
						}
						
						
						public void onAnimationEnd(Animation animation) {
							// Removes the layout animation once it ends so later layout passes do
							// not replay it.
							listView.setLayoutAnimation(null);
							
						}
					});
					// With an empty result the list stays visible but empty, and the no-friends
					// message is shown over it.
					if (parser.getUsers().size() == 0) {
						noFriendsT.setVisibility(View.VISIBLE);
					}
				} else if (result.intValue() == -2) {
					Intent intent = new Intent(FriendsActivity.this,
							MaintenanceActivity.class);
					// The result comes back to onActivityResult with request code 2000.
					startActivityForResult(intent, 2000);
				} else if (result.intValue() == -3) {
					Intent intent = new Intent(FriendsActivity.this,
							UpdateActivity.class);
					startActivityForResult(intent, 3000);
				} else {

					if (!isFinishing()) {
						// No internet here also
						NoInternetDialog alert = new NoInternetDialog(
								FriendsActivity.this);
						alert.show();
					}
				}

			}
		}

	}

	
	/**
	 * Runs on each focus gain, including after a dialog closes. It restarts the spinner, slides in
	 * the bottom bar and plays the sound each time. The frame animation is started here because an
	 * AnimationDrawable needs its view attached to a window.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			loadingFrameAnimation.start();
			bottomCOntainerL.setVisibility(View.VISIBLE);
			bottomCOntainerL.startAnimation(animation_bottom_show);
			if (userHelper.loadUserSound()) {
				if (appState != null) {
					appState.soundMenager.playLockup();
				}
			}

		}

		super.onWindowFocusChanged(hasFocus);
	}

	
	/**
	 * Closing the no-internet dialog leaves the screen as is, with the spinner already hidden.
	 */
	public void onNoInternetButtonClose() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		easyTracker.activityStart(this);
		// Closes the screen when the stored user's id is zero or negative.
		if (userHelper.loadUser().getId() <= 0) {
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		easyTracker.activityStop(this);
	}

	
	public void onNoInternetBackClose() {

	}

	
	public void onBackPressed() {

		OnAppExitHelper appExit = new OnAppExitHelper(this);
		// OnAppExitHelper decides whether back shows the exit dialog or performs the normal back
		// navigation.
		if (appExit.checkExit()) {
			OnAppExitDialog alert = new OnAppExitDialog(this);
			alert.show();
		} else {
			super.onBackPressed();
		}
	}

	
	public void onAppExitYesButton() {
		// Only this activity is finished here.
		finish();

	}

	
	public void onAppExitNoButton() {

	}

	
	public void onAppExitYesRateButton() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens this app's store listing, then closes the screen.
		intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
		startActivity(intent);
		finish();

	}

}
