/*
 * Shows a leaderboard. onCreate loads the saved user and starts a background Worker, which asks
 * the parser for the leaderboard by that user's id. The integer result picks what follows. On 1
 * the list is filled and animated in, and the bottom bar shows the current user's position, name
 * and the player total. On -2 MaintenanceActivity opens under request 2000, on -3 UpdateActivity
 * opens under request 3000, and on any other value a NoInternetDialog is shown. onActivityResult
 * reads the extras those screens return and either closes this screen or opens the store page.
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.FriendsAndLeaderboardsAdapter;
import com.helper.OnAppExitHelper;
import com.helper.UserHelper;
import com.models.User;
import com.raltefen.LeaderboardsParser;

public class LeaderboardsActivity extends CMSFragmentActivity implements NoInternetDialog.OnNoInternetDialogCloseListener,OnAppExitDialog.OnAppExitDialogCloseListener
{

	FriendsAndLeaderboardsAdapter adapter;
	LeaderboardsParser parser;
	
	ListView listView;
	
	ImageView loadingI;
	AnimationDrawable loadingFrameAnimation;
	
	User user;
	UserHelper userHelper;
	
	Fonts fonts;
	
	LinearLayout bottomCOntainerL;
	ImageView bottomImageI;
	TextView playerPositionT, allPlayerT, playerNameT,fromT;
	ImageView profileI;
	
	Worker worker;
	
	UIAplication appState;
	
	Animation animation_top_show, animation_bottom_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Set before super.onCreate, so the field already holds true while the base class's
		// onCreate runs.
		this.showClickInterstitialOnLoad = true;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboards);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		appState = (UIAplication)getApplication();
		
		fonts = new Fonts(this);
		
		animation_top_show = AnimationUtils.loadAnimation(this, R.anim.animation_top_show_blue_header);
		animation_bottom_show = AnimationUtils.loadAnimation(this, R.anim.animation_bottom_show);
		
		bottomCOntainerL = (LinearLayout) findViewById(R.id.bottomContainerL);
		bottomImageI = (ImageView) findViewById(R.id.bottomImageI);
		
		profileI = (ImageView) findViewById(R.id.profileI);
		profileI.setImageResource(R.drawable.profile_button_selected);

		playerPositionT = (TextView) findViewById(R.id.playerPositionT);
		fromT = (TextView) findViewById(R.id.fromT);
		allPlayerT = (TextView) findViewById(R.id.allPlayerT);
		playerNameT = (TextView) findViewById(R.id.playerNameT);
		
		playerPositionT.setTypeface(fonts.font);
		fromT.setTypeface(fonts.font);
		allPlayerT.setTypeface(fonts.font);
		playerNameT.setTypeface(fonts.font);
		
		playerPositionT.setTextColor(getResources().getColor(R.color.leaderboardPlayerPositionAndAllUsersLabelColor));
		fromT.setTextColor(getResources().getColor(R.color.leaderboardPlayerNameColor));
		allPlayerT.setTextColor(getResources().getColor(R.color.leaderboardPlayerPositionAndAllUsersLabelColor));
		playerNameT.setTextColor(getResources().getColor(R.color.leaderboardPlayerNameColor));
		
		parser = new LeaderboardsParser(this);
		
		loadingI = (ImageView) findViewById(R.id.loadingI);
		// The cast needs the loading view's background to be an AnimationDrawable. Any other
		// drawable throws ClassCastException here.
		loadingFrameAnimation = (AnimationDrawable) this.loadingI.getBackground();
		
		userHelper = new UserHelper(this);
		// The Worker reads this user's id in the background, so it must be loaded before the task
		// starts on the next line.
		this.user = userHelper.loadUser();
		
		// The load starts here. An AsyncTask can run just once, so a load cut short in onPause runs
		// again as a new task on resume.
		worker = new Worker();
		worker.execute();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// With no application object the screen closes before any text is looked up.
		if(appState==null)
		{
			finish();
			return;
		}
		
		AutoResizeTextView titleT = (AutoResizeTextView) findViewById(R.id.titleT);
		titleT.setText(UIAplication.tags.meMap.get("Leaderbords"));
		
		fromT.setText(UIAplication.tags.meMap.get("outOf"));
		
		// Only a worker cancelled by onPause is replaced. A finished load is not repeated on
		// resume, and a load still running is left alone.
		if(worker!=null && worker.isCancelled())
		{
			worker = new Worker();
			worker.execute();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		
		// The frame animation starts here rather than in onCreate, because there the drawable is
		// not yet attached to a window. The visibility check stops a later regain of focus from
		// restarting it once the load has hidden the spinner.
		if(hasFocus && this.loadingI.getVisibility()==View.VISIBLE)
			this.loadingFrameAnimation.start();
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		// cancel(true) interrupts a load still running. A cancelled AsyncTask gets onCancelled
		// instead of onPostExecute, so none of the result handling runs.
		if(this.worker!=null && this.worker.getStatus()!=AsyncTask.Status.FINISHED)
			this.worker.cancel(true);
	}
	
	/**
	 * Result codes read by onPostExecute: 1 is success, -2 is maintenance, -3 is an update, and
	 * any other value is treated as no connection.
	 */
	private class Worker extends AsyncTask<String, Integer, Integer>
	{

		/**
		 * Starts at -1, so an exception thrown inside getLeaderboards, such as a null user, leaves
		 * -1 and leads to the no-internet dialog.
		 */
		int returnValue = -1;
		
		@Override
		protected Integer doInBackground(String... params) 
		{
			try
			{
				if(this.isCancelled())
					return 0;
				
				returnValue = parser.getLeaderboards(user.getId());
			}
			catch(Exception e)
			{
				
			}
			
			return returnValue;
		}
		
		@Override
		protected void onPostExecute(Integer result) 
		{
			// An activity already closing gets no view changes, dialogs or new screens.
			if(LeaderboardsActivity.this.isFinishing())
				return;
			
			// The spinner is stopped and removed for every result, before the branch on the code.
			loadingI.clearAnimation();
			loadingFrameAnimation.stop();
			loadingFrameAnimation.setVisible(false, true);
			loadingI.setVisibility(View.GONE);
			
			if(result==1)
			{
				listView = (ListView) findViewById(R.id.listView1);
				// parser.getUsers() holds the rows that the getLeaderboards call in doInBackground
				// filled.
				adapter = new FriendsAndLeaderboardsAdapter(LeaderboardsActivity.this, R.layout.friends_item, parser.getUsers(),user.getId());
				listView.setAdapter(adapter);
				
				AnimationSet set = new AnimationSet(true);
		      
				// Each row fades from transparent to opaque and, at the same time, slides down
				// from one of its own heights above (-1.0 relative to self) into place, both over
				// 100 ms.
				Animation animation = new AlphaAnimation(0.0f, 1.0f);
		        animation.setDuration(100);
		        set.addAnimation(animation);
		            
		        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,-1.0f, Animation.RELATIVE_TO_SELF,0.0f);
		        animation.setDuration(100);
		        set.addAnimation(animation);
		            
		        
		         
				listView.setVisibility(View.VISIBLE);
				// The delay is a fraction of the row animation's length: 0.5 × 100 ms starts each
				// row 50 ms after the one before, so row 3 starts at 100 ms.
				LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
				listView.setLayoutAnimation(controller);
				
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
						// Removing the controller keeps the entrance animation from running again
						// on a later layout of the list.
						listView.setLayoutAnimation(null);
						
					}
				});
				
				playerPositionT.setText(parser.getCurrentUser().getPosition());
				playerNameT.setText(parser.getCurrentUser().getFirstName() + " " + parser.getCurrentUser().getLastName());
				allPlayerT.setText(parser.getNumberOfUser());
				
				bottomImageI.setVisibility(View.VISIBLE);
				bottomImageI.startAnimation(animation_bottom_show);
				
				bottomCOntainerL.setVisibility(View.VISIBLE);
				bottomCOntainerL.startAnimation(animation_bottom_show);
				
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playLockup();
				
			}
			else if(result==-2)
			{
				Intent intent = new Intent(LeaderboardsActivity.this, MaintenanceActivity.class);
				// Request code 2000 marks the maintenance screen's result in onActivityResult.
				LeaderboardsActivity.this.startActivityForResult(intent,2000);
			}
			else if(result==-3)
			{
				Intent intent = new Intent(LeaderboardsActivity.this, UpdateActivity.class);
				// Request code 3000 marks the update screen's result in onActivityResult.
				LeaderboardsActivity.this.startActivityForResult(intent,3000);
			}
			else
			{
				if(!LeaderboardsActivity.this.isFinishing())
				{
					NoInternetDialog dialog = new NoInternetDialog(LeaderboardsActivity.this);
					dialog.show();
				}
			}
		}
		
	}

	/**
	 * Closing the dialog does nothing more: the list stays hidden and no new load starts.
	 */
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
		
		// A saved user id of zero or less closes the screen each time it starts.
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
		
		// Only an explicit tryAgain of false closes this screen. A value of true, or no extra,
		// leaves it open.
		if (requestCode == 2000) 
		{
			if(resultCode == RESULT_OK)
			{
				if(data.hasExtra("tryAgain") && !data.getBooleanExtra("tryAgain", false))
					finish();
			}
		}  
		else if(requestCode==3000)
		{
			if (resultCode == RESULT_OK) 
			{
				// update false closes this screen. update true opens this app's store listing
				// through the market scheme, then closes.
				if(data.hasExtra("update"))
				{
					
					if(!data.getBooleanExtra("update", false))
					{
						finish();
					}
					else
					{
						final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				        
				        marketIntent.setData(Uri.parse("market://details?id="+getPackageName()));
				        
				        startActivity(marketIntent);
				        
				        finish();
					}
				}
			}
		}
		
	}
	
	@Override
	public void onBackPressed() 
	{
		OnAppExitHelper appExitHelper = new OnAppExitHelper(LeaderboardsActivity.this);
		
		// The helper decides whether back asks through the exit dialog or leaves as usual.
		if(appExitHelper.checkExit())
		{
			OnAppExitDialog dialog = new OnAppExitDialog(LeaderboardsActivity.this);
			dialog.show();
		}
		else
			super.onBackPressed();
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
	public void onAppExitYesRateButton(){
		// The market URI built from this package's name opens the app's own store listing, and the
		// screen then closes.
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        
        marketIntent.setData(Uri.parse("market://details?id="+getPackageName()));
        
        startActivity(marketIntent);
        
        finish();
	}
}
