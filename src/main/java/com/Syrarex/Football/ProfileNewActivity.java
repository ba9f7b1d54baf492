/*
 * Profile menu screen: a cover-flow carousel of eight cards whose titles come from the localized
 * tag map, with the selected card's title shown above it. onCreate hands a Facebook listener to
 * loadScreenInterstitial, measures the screen and loads the user. onResume rebuilds the titles,
 * configures the carousel to start on card 3 and sends users without a positive id to login.
 * Tapping a card plays the hide animation, and only when it ends is the next screen chosen from
 * the position, the user's Facebook id and the Google Play status. The ad listeners write
 * showInterst and interstitialAd, and the exit dialog calls back through the three onAppExit
 * methods.
 */
package com.Syrarex.Football;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.coverflow.CoverFlow;
import com.coverflow.ReflectingImageAdapter;
import com.coverflow.ResourceImageAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;
import com.models.User;

import java.util.ArrayList;

public class ProfileNewActivity extends CMSFragmentActivity implements OnAppExitDialog.OnAppExitDialogCloseListener{
	Animation animation_bottom_show, animation_bottom_hide;
	RelativeLayout containerR;
	EasyTracker easyTracker;
	UIAplication appState;
	UserHelper userHelper;
	Fonts fonts;
	AutoResizeTextView titleMenuT;
	User user;
	
	/**
	 * Card titles indexed by carousel position; their order must match the position cases in
	 * closeProfileScreanAndOpen.
	 */
	ArrayList<String> menuTitle = new ArrayList<String>();
	/**
	 * Pixels per dp, doubled on screens over six inches; it sets the card spacing.
	 */
	float scale;
	double inches;
	
	ImageView profileI, gpI;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set ahead of super.onCreate, so the flag is already in place whenever the base class's
		// creation code runs.
		showClickInterstitialOnLoad = true;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_new);
		loadScreenInterstitial(new FacebookInterstitialListener(this));
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		appState = (UIAplication) getApplication();
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("screens", getClass().getName(), null,
				null).build());
		
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		int width = display.widthPixels;
		int height = display.heightPixels;
		// Diagonal in pixels divided by dots per inch. For 1080x1920 at 480 dpi, sqrt(4852800) is
		// about 2203, giving about 4.59 inches, so scale stays as is; 800x1280 at 213 dpi gives
		// about 7.09 and doubles it.
		inches = Math.sqrt(width*width + height*height)/display.densityDpi;
		
		scale = getResources().getDisplayMetrics().density;
		
		if (inches > 6) //for 7 inches
			scale = scale * 2;
		
		fonts = new Fonts(this);
		
		titleMenuT = (AutoResizeTextView) findViewById(R.id.titleMenuT);
		titleMenuT.setTextColor(getResources().getColor(R.color.profileScreenColor));
		titleMenuT.setTypeface(fonts.fontBold);
		
		//Animation Settings
		containerR = (RelativeLayout) findViewById(R.id.containerR);		
		animation_bottom_show = AnimationUtils.loadAnimation(this, R.anim.animation_bottom_show);
		animation_bottom_hide = AnimationUtils.loadAnimation(this,R.anim.animation_bottom_hide);
		// Keeps the container at the animation's hidden end state instead of snapping back before
		// the next screen appears.
		animation_bottom_hide.setFillAfter(true);
		
		userHelper = new UserHelper(this);
		// Loaded here and again in onResume, so the navigation checks see the latest stored user.
		user = userHelper.loadUser();
		
		profileI = (ImageView) findViewById(R.id.profileI);
		profileI.setImageResource(R.drawable.profile_button_selected);
		gpI = (ImageView) findViewById(R.id.gpI);
	}

	@Override
	protected void onResume() {
		
		// Without the application state the screen closes before any view setup.
		if (appState==null)
		{
			finish();
		}
		else
		{
			// The Google Play button appears only while getGPStatus is true.
			if (userHelper.getGPStatus()) {
				gpI.setVisibility(View.VISIBLE);
				gpI.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(ProfileNewActivity.this);
					    final CharSequence[] items = {UIAplication.tags.meMap.get("leaderboardscard.png"),
					    		UIAplication.tags.meMap.get("achievementscard.png")};
					    // -1 leaves no item pre-checked. Item 0 (leaderboards) sends mode 2 and
					    // item 1 (achievements) mode 1, the same modes cards 5 and 6 use.
					    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int item) {
					        	
					        	Intent intent = new Intent(ProfileNewActivity.this,GooglePlayHelperActivity.class);
					        	
					        	if (item==0) {
									intent.putExtra("mode", 2);
								}
					        	else if (item == 1) {
									intent.putExtra("mode", 1);
								}
					        	dialog.dismiss();
								if (intent!=null) {
									startActivity(intent);
								}
					        }
					    });
					    AlertDialog alert = builder.create();
					    alert.show();
					}
				});
			}
			else {
				gpI.setVisibility(View.GONE);
			}
			
			
			// Cleared first so each resume rebuilds exactly eight titles instead of appending
			// duplicates.
			menuTitle.clear();
			menuTitle.add(UIAplication.tags.meMap.get("earncard.png"));
			menuTitle.add(UIAplication.tags.meMap.get("financescard.png"));
			menuTitle.add(UIAplication.tags.meMap.get("offerscard.png"));
			menuTitle.add(UIAplication.tags.meMap.get("friendscard.png"));
			menuTitle.add(UIAplication.tags.meMap.get("refferalscard.png"));
			menuTitle.add(UIAplication.tags.meMap.get("leaderboardscard.png"));
			menuTitle.add(UIAplication.tags.meMap.get("achievementscard.png"));
			menuTitle.add(UIAplication.tags.meMap.get("statisticscard.png"));
			
			
			// Negative spacing makes the cards overlap. With density 1.5 this gives -79 px. With a
			// doubled scale of 3, -159.999 truncates toward zero to -159.
			int offset = (int) (-53.333 * scale);
			
			// The carousel is looked up by resource name rather than a generated id field.
			CoverFlow coverFlow = (CoverFlow) findViewById(getResources().getIdentifier("coverflow", "id", getPackageName()));
			coverFlow.setSpacing(offset);
			// false selects the plain adapter without reflections.
			setupCoverFlow(coverFlow, false);
			
			//Title setting View
			AutoResizeTextView titleT = (AutoResizeTextView) findViewById(R.id.titleT);
			titleT.setText(UIAplication.tags.meMap.get("Profile"));
			
			user = userHelper.loadUser();
			// An id of zero or below counts as not logged in: login opens and this screen
			// finishes.
			if (user.getId()<=0) {
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				finish();
			}
			
						
			super.onResume();
		}
	}
	
	/**
	 * Builds the card adapter, wrapped for reflections when reflect is true, with both adapters
	 * and the carousel sized by the stored offer count. It then starts on card 3 and wires the
	 * listeners.
	 */
	private void setupCoverFlow(CoverFlow mCoverFlow, boolean reflect) {
		BaseAdapter coverImageAdapter;
		if (reflect) {
			coverImageAdapter = new ReflectingImageAdapter(new ResourceImageAdapter(this, userHelper.loadNumberOfOffers()), userHelper.loadNumberOfOffers());
		} else {
			coverImageAdapter = new ResourceImageAdapter(this, userHelper.loadNumberOfOffers());
		}

		mCoverFlow.setNumberOfOffers(userHelper.loadNumberOfOffers());
		mCoverFlow.setAdapter(coverImageAdapter);
		// Shows the title of the initial card; with the order built in onResume, index 3 is the
		// friends card.
		titleMenuT.setText(menuTitle.get(3));
		mCoverFlow.setSelection(3,false);
		setupListeners(mCoverFlow);
	}
	
	private void setupListeners(final CoverFlow mCoverFlow) {
		mCoverFlow.setSoundEffectsEnabled(false);
		
		mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCoverFlow.setSoundEffectsEnabled(false);
				
				if (userHelper.loadUserSound() && appState != null)
					appState.soundMenager.playClick();
				// The carousel position is passed on unchanged as the card index.
				closeProfileScreanAndOpen(position);
			}
		});
		
		mCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {	
				// A negative extra spacing of 15 pulls the lines of multi-line titles closer
				// together.
				titleMenuT.setLineSpacing(-15, 1);
				titleMenuT.setText(menuTitle.get(position));
				
				
			}			

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	
	/**
	 * Runs every time the window regains focus, e.g. after a dialog closes, so the slide-in and
	 * tutorial repeat.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus)
		{
			if (userHelper.loadUserSound() && appState != null)
				appState.soundMenager.playSwooshin1();
			containerR.setVisibility(View.VISIBLE);
			containerR.startAnimation(animation_bottom_show);
			
			// Called here because views are laid out once the window has focus, so screen
			// positions read in betSlipTutorial are real.
			betSlipTutorial();
		}
		
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Plays the swoosh and hide animation, then picks the next screen when it ends. The listener
	 * goes on the shared animation object and replaces any earlier one, so only the latest tap's
	 * position is used.
	 */
	void closeProfileScreanAndOpen(final int activity)
    {
		if (userHelper.loadUserSound() && appState != null)
			appState.soundMenager.playSwooshOut1();
		containerR.startAnimation(animation_bottom_hide);
		animation_bottom_hide.setAnimationListener(new Animation.AnimationListener() 
		{

		    @Override
		    public void onAnimationStart(Animation animation) {}

		    @Override
		    public void onAnimationRepeat(Animation animation) {}

		    @Override
		    public void onAnimationEnd(Animation animation)
		    {
		    	// When the screen is already finishing, no new activity is started.
		    	if (!isFinishing())
		    	{
		    		Intent intent = null;
			    	if (activity==0) {
						intent = new Intent(ProfileNewActivity.this, EarnMenuActivity.class);
					}
			    	else if (activity==1) {
						intent = new Intent(ProfileNewActivity.this, FinancesActivity.class);
					}
			    	else if (activity==2) {
						intent = new Intent(ProfileNewActivity.this, OffersActivity.class);
					}
					else if (activity==3) {
						// Friends (3) and referrals (4) need a non-empty Facebook id; null or
						// empty opens the guest popup.
						if (user.getFacebookId()!=null)
						{
							if (user.getFacebookId().length()>0)
							{
								intent = new Intent(ProfileNewActivity.this, FriendsActivity.class);
							}
							else
							{
								intent = new Intent(ProfileNewActivity.this, PopUpGuestActivity.class);
							}
						}
						else
						{
							intent = new Intent(ProfileNewActivity.this, PopUpGuestActivity.class);
						}
						
					}
					else if (activity==4) {
						if (user.getFacebookId()!=null)
						{
							if (user.getFacebookId().length()>0)
							{
								intent = new Intent(ProfileNewActivity.this, RefferalActivity.class);
								intent.putExtra("start", 1);
							}
							else
							{
								intent = new Intent(ProfileNewActivity.this, PopUpGuestActivity.class);
							}
						}
						else
						{
							intent = new Intent(ProfileNewActivity.this, PopUpGuestActivity.class);
						}
						
					}
					else if (activity==5) {
						// Leaderboards: a Facebook user gets the native screen, otherwise a
						// signed-in Google Play user gets mode 2, otherwise the guest popup.
						if (user.getFacebookId()!=null)
						{
							if (user.getFacebookId().length()>0)
							{
								intent = new Intent(ProfileNewActivity.this,LeaderboardsActivity.class);
							}
							else if (userHelper.getGPStatus()) {
								intent = new Intent(ProfileNewActivity.this,GooglePlayHelperActivity.class);
								intent.putExtra("mode", 2);
							}else {
								intent = new Intent(ProfileNewActivity.this, PopUpGuestActivity.class);
							}
						}
						else
						{
							if (userHelper.getGPStatus()) {
								intent = new Intent(ProfileNewActivity.this,GooglePlayHelperActivity.class);
								intent.putExtra("mode", 2);
							}else {
								intent = new Intent(ProfileNewActivity.this, PopUpGuestActivity.class);
							}
						}
						
					}
					else if (activity==6) {
						// Achievements follow the same rule as leaderboards but use Google Play
						// mode 1.
						if (user.getFacebookId()!=null)
						{
							if (user.getFacebookId().length()>0)
							{
								intent = new Intent(ProfileNewActivity.this,AchievementsActivity.class);
							}
							else if (userHelper.getGPStatus()) {
								intent = new Intent(ProfileNewActivity.this,GooglePlayHelperActivity.class);
								intent.putExtra("mode", 1);
							}else {
								intent = new Intent(ProfileNewActivity.this, PopUpGuestActivity.class);
							}
						}
						else
						{
							if (userHelper.getGPStatus()) {
								intent = new Intent(ProfileNewActivity.this,GooglePlayHelperActivity.class);
								intent.putExtra("mode", 1);
							}else {
								intent = new Intent(ProfileNewActivity.this, PopUpGuestActivity.class);
							}
						}
						
					}
					else 
					{
						// Any other position, which is 7 with the current titles, opens
						// statistics.
						intent = new Intent(ProfileNewActivity.this, StatisticsActivity.class);
					}
			    	
			    	startActivity(intent);
			    	// Replaces the default transition with a fade.
			    	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		    	}

		    }
		});
		
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		
        // Get an Analytics tracker to report app starts and uncaught exceptions etc.
		easyTracker.activityStart(this);
		
		
		// A user without a positive id closes the screen already at start.
		if (userHelper.loadUser().getId()<=0) {
			finish();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		easyTracker.activityStop(this);
		
	}	
	
	
	/**
	 * The exit dialog's Yes closes this screen; No leaves it open.
	 */
	@Override
	public void onAppExitYesButton() {
		finish();
	}

	@Override
	public void onAppExitNoButton() {
		
	}
	
	@Override
	public void onAppExitYesRateButton() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The market scheme opens this package's store listing before the screen finishes.
		intent.setData(Uri.parse("market://details?id="+ getPackageName()));
		startActivity(intent);
		finish();
	}
	
	/**
	 * Runs only while the bet slip holds games and UIAplication.numTicket is below 3. It places a
	 * pointer above the bet-slip icon and bounces it without end.
	 */
	public void betSlipTutorial()
    {
		
		if (appState != null && appState.betSlipGames.size() > 0 && UIAplication.numTicket<3)
		{
			ImageView betslipI = (ImageView) findViewById(R.id.betslipI);
			int[] lok= new int[2];
			betslipI.getLocationOnScreen(lok);
			
			final ImageView pointerI = (ImageView) findViewById(R.id.pointerI);
			// Stops any bounce left from an earlier focus gain before a new one starts.
			pointerI.clearAnimation();
		
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Left margin is the icon's x; top margin is the icon's top minus its height minus 10
			// px. An icon at (40, 900) with height 60 puts the pointer at (40, 830).
			params.setMargins(lok[0], lok[1] - betslipI.getHeight() - 10, 0, 0);
			
			pointerI.setLayoutParams(params);
			
			final Animation downAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
			final Animation upAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_inverse);
			 
			pointerI.startAnimation(downAnimation); 
			// Each animation's end starts the other, so down and up alternate until the view's
			// animation is cleared.
			downAnimation.setAnimationListener(new Animation.AnimationListener() 
				{
	
				    @Override
				    public void onAnimationStart(Animation animation) {}
	
				    @Override
				    public void onAnimationRepeat(Animation animation) {}
	
				    @Override
				    public void onAnimationEnd(Animation animation)
				    {
				    	pointerI.startAnimation(upAnimation);
				    }
				});
			
			upAnimation.setAnimationListener(new Animation.AnimationListener() 
			{

			    @Override
			    public void onAnimationStart(Animation animation) {}

			    @Override
			    public void onAnimationRepeat(Animation animation) {}

			    @Override
			    public void onAnimationEnd(Animation animation)
			    {
			    	pointerI.startAnimation(downAnimation);
			    }
			});
			 
			pointerI.setVisibility(View.VISIBLE);
		}
    }

	// interstitial state, updated by the ad listeners
	boolean showInterst = false;
	/**
	 * Created by FacebookInterstitialListener.onError when the Facebook ad fails to load; null
	 * until then.
	 */
	com.google.android.gms.ads.InterstitialAd interstitialAd;
}
