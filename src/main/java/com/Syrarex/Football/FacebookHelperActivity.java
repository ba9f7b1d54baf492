/*
 * Runs one Facebook action, chosen by the "typeOfRequest" intent extra, and then finishes:
 * inviting friends, uploading a photo and sharing it as an Open Graph story, posting a score, or
 * posting achievements. Both onResume and the session status callback check the active session
 * and, the first time they see it open with permissions, dispatch on typeOfRequest. The
 * actionCompleted flag stops the action from running twice, and it is cleared when extra
 * permissions are requested so that the callback after the grant runs the action again. A missing
 * permission is asked for once, tracked by alreadyAskForPermission, and a second miss ends with
 * RESULT_CANCELED. Server-side work in the invite and photo paths goes to AsyncTask workers whose
 * onPostExecute hides the loading animation and finishes the activity.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.helper.UserHelper;
import com.raltefen.AchievementsParser;
import com.raltefen.CompleteOffersParser;
import com.raltefen.OffersParser;
import com.raltefen.SendBusinessIdsParser;
import com.raltefen.UserStatsFinancesParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelperActivity extends Activity {
	/**
	 * Taken from the background of loadingI in onCreate. It is started before the invite, photo
	 * and achievement actions and stopped by the workers when they finish.
	 */
	AnimationDrawable loadingFrameAnimation; 
	ImageView loadingI;
	UserStatsFinancesParser parser;
	CompleteOffersParser offersCompleteParser;
	Bundle bundle;
	private UiLifecycleHelper uiHelper;
	/**
	 * Set just before an action is dispatched, so only the first open-session check runs it. The
	 * permission-request branches set it back to false so the dispatch happens again once the new
	 * permission arrives.
	 */
	boolean actionCompleted = false;
	private boolean isResumed = false;
	UserHelper userHelper;
	/**
	 * Friend ids returned by the invite dialog that userHelper does not already list as invited.
	 * WorkerInviteFriends records them only when the server check returns 1.
	 */
	ArrayList<String> unsubmitedUserId = new ArrayList<String>();
	OffersParser offersParser;
	/**
	 * Compared with the session's granted permissions through isSubsetOf. Publish permission is
	 * needed for photo, score and achievement actions, and user_friends is needed for the invite
	 * list.
	 */
	private static final List<String> PERMISSIONS_PUBLISH = Arrays.asList("publish_actions");
	private static final List<String> PERMISSIONS_INVITE = Arrays.asList("user_friends");
	UIAplication appState;
	/**
	 * The same ids as unsubmitedUserId, joined with ';' and with the trailing ';' trimmed after
	 * the dialog. An empty string makes WorkerInviteFriends skip the areFriends call.
	 */
	String invitedFriendsIds = "";
	// 0 invite friend
    // 1 upload photo
	// 3 set score
	// 4 set achievement
	int typeOfRequest = 0;
	/**
	 * Decoded from the "image" extra just before the upload, then recycled and set back to null in
	 * the upload callback. If it is still null when the upload would start, the request is
	 * cancelled.
	 */
	Bitmap bitmap = null;
	/**
	 * Stays true after the first permission request, so a later check that still lacks the
	 * permission cancels instead of asking again.
	 */
	boolean alreadyAskForPermission = false;
	
	// Google analytics
	EasyTracker easyTracker;
	
	
	  /**
	   * Reads the request type and prepares the helpers. uiHelper must be created here with the
	   * status callback, because every lifecycle method below forwards to it.
	   */
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			// requestWindowFeature has to come before setContentView, otherwise Android throws;
			// together these give a title-less full-screen window.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	 
	        setContentView(R.layout.activity_facebook_helper);
	        // Makes the volume keys adjust the music stream while this screen is shown.
	        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	        easyTracker = EasyTracker.getInstance(this);
	        appState = ((UIAplication)this.getApplication());
	        userHelper = new UserHelper(this);
	        offersParser = new OffersParser(this);
	        
	        // get extras from intent
	        bundle = getIntent().getExtras();
	        loadingI = (ImageView)findViewById(R.id.loadingI);
	        if (bundle!=null)
	        {
	        		// Defaults to 0 when the extra is absent, so a bundle without the key means
	        		// inviting friends. Score requests (3) never start the animation, so the
	        		// loading image is hidden at once.
	        		typeOfRequest = bundle.getInt("typeOfRequest", 0);
	        		if(typeOfRequest==3)
	        		{
	        			loadingI.setVisibility(View.GONE);
	        		}

	        }
	        
	        // The helper's stored lists are loaded here, before any dispatch from onResume can
	        // query userHelper.
	        userHelper.loadInGameNotifications();
			userHelper.loadInvitetedFriends();
			userHelper.loadLikedPage();
	        parser = new UserStatsFinancesParser(this);
	        
	        //We will use uiHelper to interact with facebook Sdk Dialogs
	        uiHelper = new UiLifecycleHelper(this, callback);
	        uiHelper.onCreate(savedInstanceState);
		    
			// animation for loading
			loadingFrameAnimation = (AnimationDrawable)loadingI.getBackground();
	        
	    }
	    
	    // after oncreate get access token and start request
	    @Override
	    public void onResume() {
	        super.onResume();
	        // Without the application object the activity closes at once.
	        if (appState==null)
			{
	        		finish();
			}
	        else
	        {
				uiHelper.onResume();
		        isResumed = true;
		        
			    // A session with no granted permissions is treated as logged out: the stored user
			    // is deleted and the login screen replaces this one.
			    Session session = Session.getActiveSession(); 
			    if (session.getPermissions() == null || session.getPermissions().size() == 0)
		       	{
		    	 	 userHelper.deleteUser();
		    		
		    		Intent intent = new Intent(this, LoginActivity.class);
		    		startActivity(intent);
		    		finish();
		       	}
		       	else if (session.isOpened()) 
		       	{
		    		// The current access token is stored under "fbusto" each time an open session
		    		// is seen, before the one-time check.
		    		userHelper.saveToPreff("fbusto", session.getAccessToken());
		    		if (!actionCompleted)
    	            {
    	                // Set before the action starts, so a status callback arriving during the
    	                // same resume does not start it a second time.
    	                actionCompleted = true;
    	            		// Values other than 0, 1, 3 and 4 match no branch here.
    	            		if(typeOfRequest==0)
    	            		{
    						    	loadingFrameAnimation.start();
    	            			sendRequest();
    	            		}
    	            		else
    	            		{
    		        			if(typeOfRequest==1)
    	            			{
    	            				loadingFrameAnimation.start();
    	            				uploadPhotoRequest(Session.getActiveSession());
    	            			}
    	            			else
    	            			{
    	            				if(typeOfRequest==3)
    	            				{
    	            					// The score comes from the "score" extra. No animation is
    	            					// started because loadingI was hidden in onCreate.
    	            					setScore(bundle.getString("score"));
    	            				}
    	            				else
    	            				{
    	            					if(typeOfRequest==4)
    	            					{
			    						    loadingFrameAnimation.start();
    	            						setAchievement();
    	            					}
    	            				}
    							}
    	                }
		    		}
		       	}
				
	        }
	    }
	    
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        // Clearing isResumed makes onSessionStateChange ignore state changes while the
	        // activity is paused.
	        uiHelper.onPause();
	        isResumed = false;
	    }
	    
	    /**
	     * Repeats onResume's logout check and dispatch, but only while the activity is resumed. It
	     * is reached through the status callback, including right after a permission request is
	     * granted. It passes the callback's session to uploadPhotoRequest, where onResume passes
	     * the active one.
	     */
	    private void onSessionStateChange(final Session session, SessionState state, Exception exception) {
	        // Only make changes if the activity is visible
	        if (isResumed) {
	        	 if (session.getPermissions() == null || session.getPermissions().size() == 0)
		        	{
		        		userHelper.deleteUser();
	
		        		Intent intent = new Intent(this, LoginActivity.class);
		        		startActivity(intent);
		        		finish();
		        	}
	        	 else if (session != null && session.isOpened() ) 
		          	{
	        		 	userHelper.saveToPreff("fbusto", session.getAccessToken());
	            		if (!actionCompleted)
			            {
			                actionCompleted = true;
			                	if(typeOfRequest==0)
			                	{
			                	loadingFrameAnimation.start();
			    					sendRequest();
			                	}
			            		else
			            		{
			            			if(typeOfRequest==1)
			            			{
			            				loadingFrameAnimation.start();
			                			uploadPhotoRequest(session);
			            			}
			            			else
			            			{
			            				if(typeOfRequest==3)
			            				{
			            					setScore(bundle.getString("score"));
			            				}
			            				else
			            				{
					    					if(typeOfRequest==4)
					    					{
					    						loadingFrameAnimation.start();
					    						setAchievement();
					    					}
			            				}
									}
			                }
			            }
		          	}
	        }
	    }

	    
	    //handles the return from the UI Dialogs (either successful or failure of the requests performed)
	    @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Forwarding to uiHelper lets the SDK finish login and permission flows and resolve
			// share dialogs tracked with trackPendingDialogCall. For photo requests, both
			// completion and error of the share dialog start WorkerShare, so the ticket share is
			// recorded whatever the dialog's outcome.
			super.onActivityResult(requestCode, resultCode, data);
			uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
				@Override
				public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
					if(typeOfRequest==1)
					{
						new WorkerShare().execute();
					}
					
				}

				@Override
				public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
				{
					if(typeOfRequest==1)
					{
						new WorkerShare().execute();
					}
				}
			});
		}
	    
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // uiHelper needs each lifecycle event forwarded to keep its session and pending dialog
	        // state in step.
	        uiHelper.onDestroy();
	    }
	
	    
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        uiHelper.onSaveInstanceState(outState);
	    }
	    
	    // sent request to facebook
	    public void sendRequest()
	    {
	    	// If user_friends is missing and has not been asked for yet, a read-permission request
	    	// is made and actionCompleted is reset. The session callback then calls sendRequest
	    	// again, and if the permission is still missing that second time, the activity
	    	// cancels.
	    	List<String> permissions = Session.getActiveSession().getPermissions();
	        if (!isSubsetOf(PERMISSIONS_INVITE, permissions)) {
	        	if(!alreadyAskForPermission)
				 {
					        Session.NewPermissionsRequest newPermissionsRequest = new Session
					                .NewPermissionsRequest(this, PERMISSIONS_INVITE);
					        if(Session.getActiveSession().isOpened())
					        {
					        Session.getActiveSession().requestNewReadPermissions(newPermissionsRequest);
					        }
					        actionCompleted = false;
					        alreadyAskForPermission = true;
				 }
	        	else
	        	{
	        		setResult(RESULT_CANCELED);
		    		finish();
	        	}
	        }
	        else
	        {
	    		// Fetches the invitable friends. The callback builds a comma-separated suggestion
	    		// list and opens the apprequests dialog with it.
	    		Request friendsRequest = new Request(
	    				Session.getActiveSession(),
	    		        "/me/invitable_friends",
	    		        null,
	    		        HttpMethod.GET,
	    			    new Request.Callback() {
	    				public void onCompleted(Response response) {
	    		            if(response!=null){
	    		            	String usersId ="";

	    		            	// On an error response only the loading image is hidden. The code
	    		            	// below still opens the dialog, with an empty suggestion list.
	    		            	if(response.getError()!=null)
	    		            	{
	    		            		loadingI.clearAnimation();
	    		            		loadingI.setVisibility(View.GONE);
	    		            	}
	    		            	else
	    		            	{
	    		            		// load facebook friends for invite
			    	            		try {
			    							JSONArray data = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
			    							// With no invitable friends the activity finishes
			    							// without setting a result.
			    							if(data.length() == 0)
			    							{
						    					loadingI.clearAnimation();
	    					            			 loadingI.setVisibility(View.GONE);
				    		            		finish();
				    		            		return;
			    							}
			    							else
			    							{
				    							Random r = new Random();
				    							
									            	// With fewer than 16 friends all ids are joined, so
									            	// friends a, b and c give "a,b,c".
									            	if(data.length()<16)
									            	{
									    				for (int i = 0; i< data.length(); i++)
									    				{
									    					JSONObject o = (JSONObject) data.get(i);
									    					usersId+=o.get("id");
									    					
									    					if(i!=data.length() -1)
									    						usersId+=",";
									    				}
									            	}
									            	else
									            	{
									            		// With 16 or more friends, 15 distinct indexes are
									            		// drawn at random, redrawing any repeat. At most 14
									            		// indexes are in use during a draw, so with at least
									            		// 16 friends a free one always exists. Each id gets
									            		// a comma except the 15th.
									            		ArrayList<Integer> usedIndices = new ArrayList<Integer>();
									    					for (int i = 0; i< 15; i++)
									    					{
									    						int pomJ = r.nextInt(data.length());
									    						while(usedIndices.contains(pomJ))
									    						{
									    							pomJ = r.nextInt(data.length());
									    						}
									    						usedIndices.add(pomJ);
									    						JSONObject o = (JSONObject) data.get(pomJ);
									    						usersId+=o.get("id");
									    						
									    						if(i!=14)
									    							usersId+=",";
									    					}
									            	}
			    							}
			
		            	            } catch (JSONException e) {
		            	            	loadingI.clearAnimation();
					            		loadingI.setVisibility(View.GONE);
		            	            }
	    		            	}
		    					
	        		            	// set facebook dialog parameters 
	        		            	
	        		            	Bundle params = new Bundle();
	        		            	// The invite text comes from UIAplication.tags.meMap under
	        		            	// "inviteFriendsText"; the suggestions are the ids collected
	        		            	// above.
	        		            	params.putString("message", UIAplication.tags.meMap.get("inviteFriendsText"));
	        		            	params.putString("suggestions", usersId);
	        		            	params.putString("method", "apprequests");
	        		    
		            		// open facebook invite dialog
		            		WebDialog requestsDialog = (
		            				new WebDialog.RequestsDialogBuilder(FacebookHelperActivity.this, Session.getActiveSession(), params))
		            				.setOnCompleteListener(new OnCompleteListener() {
		            					
		            					// invite completed
		            		            @Override
		            		            public void onComplete(Bundle values, FacebookException error) {
		            		                // When the dialog returns a request id, keys "to[0]",
		            		                // "to[1]" and so on are read, and friends already
		            		                // invited are skipped. For values {request, to[0],
		            		                // to[1]}, size is 3, so i runs over 0 and 1.
		            		                if (error == null) {
		            		                    // Get id from bundle
		            		                    final String requestId = values.getString("request");
		            		                    if (requestId != null) {
		            		                    	// put friends id in a string
		            		                    	for(int i = 0; i < values.size() - 1; i++)
		            		                    	{
		            		                    		String key = "to[" + i + "]";
		            		                    		
		            		                    		if(values.containsKey(key))
		            		                    		{
		            		                    			if(!userHelper.checkIfFriendAlreadyInvited(values.getString(key)))
		            		    		            		{
		            		                    			// save in a friend in a list
			            		                    			unsubmitedUserId.add(values.getString(key));
			            		                    			invitedFriendsIds += values.getString(key);
			            		                    			invitedFriendsIds += ";";
		            		    		            		}
		            		                    		}
		            		                    	}
		            		                    	
		            		                    } 
		            		                }
		            		                // Drops the trailing separator, so "a;b;" becomes
		            		                // "a;b".
		            		                if(invitedFriendsIds.length()>0)
		            		                {
		            		                if(invitedFriendsIds.charAt(invitedFriendsIds.length()-1)==';')
		            		                {
			            		                invitedFriendsIds = invitedFriendsIds.substring(0, invitedFriendsIds.length()-1);
		            		                }
		            		                }
		            		                // send friends to parser
		            		                if(values!=null)
		            		                	new WorkerInviteFriends().execute(values.size()-1);
		            		                else
		            		                {
												loadingI.clearAnimation();
	    					            			 loadingI.setVisibility(View.GONE);
		            		                	finish();
		            		                }
		            		            }

		            		        }).build();
		            		requestsDialog.show();
	    		            }
		            		else{
		            			
		            			loadingI.clearAnimation();
		            			 loadingI.setVisibility(View.GONE);
		            			finish();
		            		}
			
	    		        	}
	    		      }
	    		
	    		);

	    		friendsRequest.executeAsync();
	        }
	    }

	    /**
	     * When the session is open and userHelper reports no saved business status, business ids
	     * are fetched alongside the upload. That request's error path can finish the activity on
	     * its own.
	     */
	    private void uploadPhotoRequest(Session session)
	    {
	    	if(session.isOpened()) {
	    		if(!userHelper.getBusinessStatus())
	    			sendBusinessId(session);
	    	}
	    	
	    	
		        List<String> permissions = session.getPermissions();
		        // Follows the same one-time permission pattern as sendRequest, but with a
		        // publish-permission request.
		        if (!isSubsetOf(PERMISSIONS_PUBLISH, permissions)) {
		        	if(!alreadyAskForPermission)
					 {
						        Session.NewPermissionsRequest newPermissionsRequest = new Session
						                .NewPermissionsRequest(this, PERMISSIONS_PUBLISH);
						        if(session.isOpened())
						        {
						        session.requestNewPublishPermissions(newPermissionsRequest);
						        }
								actionCompleted = false;
						        alreadyAskForPermission = true;
					 }
		        	else
		        	{
		        		setResult(RESULT_CANCELED);
		    			finish();
		        	}
		        }
		        else
		        {
		        	if(bundle!=null)
		        	{
			    		// get bitmap from image bytes
			    		if(bundle.containsKey("image"))
			    		{
			    			// The bytes are read through getIntent() under the same "image" key
			    			// that was checked in the extras bundle.
			    			byte [] byteArray = getIntent().getByteArrayExtra("image");
			    			bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			    		}
			    	}
		        	
			    	// create facebook request
			    	Request requestPhotoUpload = Request.newUploadPhotoRequest(session, bitmap, new Request.Callback() {
						@Override
						public void onCompleted(Response responsePhotoUpload) { 
							if(bitmap!=null)
							{bitmap.recycle();bitmap=null;}
							
							if (responsePhotoUpload!=null) {
							    if (responsePhotoUpload.getError() == null) {
							    	// send information about the upload photo
							    	Request requestPhotoInformation = null;
							    	
							    	try
							    	{
							    		    if(responsePhotoUpload.getGraphObject()!=null)
							    		    if(responsePhotoUpload.getGraphObject().getInnerJSONObject()!=null)
							    		    	requestPhotoInformation = Request.newGraphPathRequest(Session.getActiveSession(), "/"+ responsePhotoUpload.getGraphObject().getInnerJSONObject().getString("id"), new Request.Callback() {
											@Override
											public void onCompleted(Response responsePhotoInformation) {
												if (responsePhotoInformation.getError() == null) {
													
													// The story object's type is the app namespace plus
													// ":bet". Its title and description come from meMap,
													// and the action carries it under the "bet"
													// property.
													OpenGraphObject bet = OpenGraphObject.Factory.createForPost(getString(R.string.facebook_namespace) + ":bet" );
													bet.setProperty("title", UIAplication.tags.meMap.get("facebookStoryTitle"));
													bet.setProperty("image", responsePhotoInformation.getGraphObject().getProperty("source"));
													bet.setProperty("url", responsePhotoInformation.getGraphObject().getProperty("link"));
													bet.setProperty("description", UIAplication.tags.meMap.get("fSharePostDesc"));
													
													OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
													  // Open Graph Action Built In
													action.setProperty("bet", bet);
													
													// When the native share dialog can be shown, an Open
													// Graph action dialog is presented and its result
													// comes back through onActivityResult, which starts
													// WorkerShare. Otherwise WorkerShare runs directly
													// and no story dialog is shown.
													if (FacebookDialog.canPresentShareDialog(FacebookHelperActivity.this, 
													         FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) 
													{
														// open a dialog if can
														FacebookDialog shareDialog = new FacebookDialog.OpenGraphActionDialogBuilder(FacebookHelperActivity.this, action, 
															                 getString(R.string.facebook_namespace) + ":place", "bet").build();
													
														uiHelper.trackPendingDialogCall(shareDialog.present());
													} else {
														new WorkerShare().execute();
													}
												}
											}
									    });
							    	}
							    	catch (JSONException e) 
		    		    	     {
		    		    	    	    
		    		    	    	    // If the upload response's id cannot be read, the share is
		    		    	    	    // recorded straight away through WorkerShare, with no
		    		    	    	    // story.
		    		    	    	    requestPhotoInformation= null;
		    		    		 }
								
								    if (requestPhotoInformation!=null) {
								        requestPhotoInformation.executeAsync();
								    } else {
								    	new WorkerShare().execute();
								    }
								    if(bitmap!=null)
									{bitmap.recycle();bitmap=null;}
							    } else {
	
							    	
							    	if(bitmap!=null)
									{bitmap.recycle();bitmap=null;}
							    	
							    	// An upload error hides the loader and finishes without
							    	// setting a result.
							    	if (responsePhotoUpload.getError()!=null) {
										
										loadingI.clearAnimation();
										loadingI.setVisibility(View.GONE);
										finish(); 
							    	}
							    	else
							    	{
							    		setResult(RESULT_CANCELED);
							    		finish();
							    	}
							    }
							} 
						}
					});
		
			    	// bitmap is null when there was no "image" extra or BitmapFactory could not
			    	// decode the bytes; either way the activity cancels.
			    	if(bitmap!=null)
					{
						requestPhotoUpload.executeAsync();
					}
					else
					{
						setResult(RESULT_CANCELED);
						finish();
					}
		        }
	    	
	    }
	    
	    // share the status ticket to facebook
	    private class WorkerShare extends AsyncTask<String, Integer, Integer> {
	    	int returnValue = -1;
	        protected Integer doInBackground(String... params) {
	        		try
	        		{
		        		if(bundle.getBoolean("isActive"))
		        		{
		        			if(!bundle.getBoolean("activeShare"))
			        		{
			        			returnValue = parser.shareTicket(bundle.getInt("ticketId"), 0);
			        		}
		        			else
		        			returnValue = 0;
		        		}
		        		else
		        		{
			        		if(!bundle.getBoolean("historyShare"))
			        		{
			        			returnValue = parser.shareTicket(bundle.getInt("ticketId"), 1);
			        		}
		        			else
		        			returnValue = 0;
		        		}
	        		}
	        		catch (Exception e)
	        		{
	        			returnValue = -1;
	        		}
	        	

	           return returnValue;

	        }
	        
	        protected void onPostExecute(Integer result) 
	        {
	        	// Only a result of 1 adds the "extraCoins" notification. Results 0 and -1 still
	        	// end with RESULT_OK.
	        	if(result==1)
	        	{
	        		userHelper.addInGameNotification("-1", UIAplication.tags.meMap.get("extraCoins"));
	        	}
				loadingI.clearAnimation();
		        loadingFrameAnimation.stop();
		        loadingFrameAnimation.setVisible(false, true);
				loadingI.setVisibility(View.GONE);
				setResult(RESULT_OK);
				finish();
	        }
	    }
	    
	    @Override
		protected void onStart() {
			super.onStart();
			// Lets EasyTracker record the screen's start and stop for Google Analytics.
			easyTracker.activityStart(this);
		}
	    
	    @Override
		 public void onStop() {
			super.onStop();
			easyTracker.activityStop(this); 
		}



		/**
		 * Returns true only if every element of subset is in superset, so an empty subset always
		 * passes.
		 */
		private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) 
	    {
	        for (String string : subset) {
	            if (!superset.contains(string)) {
	                return false;
	            }
	        }
	        return true;

	    }

	    /**
	     * Field initializers run before onCreate, so this callback already exists when the
	     * UiLifecycleHelper is built.
	     */
	    private Session.StatusCallback callback = new Session.StatusCallback() {
		    // callback when session changes state
		    @Override
		    public void call(Session session, SessionState state, Exception exception) {
		        onSessionStateChange(session, state, exception);
		    }
		};
		
		/**
		 * Without publish permission, this issues a /me GET whose callback does nothing and
		 * finishes without asking for the permission. With it, the score is POSTed to me/scores
		 * and the activity finishes at once, without waiting for the response. ""+score turns a
		 * null score into the text "null".
		 */
		public void setScore(String score)
		{
	        List<String> permissions = Session.getActiveSession().getPermissions();
	        if (!isSubsetOf(PERMISSIONS_PUBLISH, permissions)) {
	        	// Finish because the publish permission is missing
	        		Request meRequest = new Request(
		    				Session.getActiveSession(),
		    		        "/me",
		    		        null,
		    		        HttpMethod.GET,
		    			    new Request.Callback() {
		    				public void onCompleted(Response response) {
		    		        
				        		}
		    		      }
		    		
			    		);
	        	
				        meRequest.executeAsync();
				        finish();
	        }
	        else
	        {
	        	Bundle fbParams = new Bundle();
		        fbParams.putString("score", ""+score);

		        Request postScoreRequest = new Request(Session.getActiveSession(), "me/scores", fbParams, HttpMethod.POST, new Request.Callback() {
		        	@Override
		        	public void onCompleted(Response response) {
		        	}
		        });

		        Request.executeBatchAsync(postScoreRequest);
		        finish();       
	        }
		}
		
		/**
		 * Uses the same business-id step and one-time publish-permission pattern as
		 * uploadPhotoRequest. It then loads the achievements on the calling thread and collects
		 * links for unearned ones whose category counter in UIAplication is strictly greater than
		 * the achievement's param.
		 */
		public void setAchievement()
		{
			Session session = Session.getActiveSession();
	    	if(session.isOpened()) {
	    		if(!userHelper.getBusinessStatus())
	    			sendBusinessId(session);
	    	}
	    	
	        List<String> permissions = session.getPermissions();
	        if (!isSubsetOf(PERMISSIONS_PUBLISH, permissions)) {
	        	if(!alreadyAskForPermission)
				 {
					        Session.NewPermissionsRequest newPermissionsRequest = new Session
					                .NewPermissionsRequest(this, PERMISSIONS_PUBLISH);
					        if(session.isOpened())
					        {
					        session.requestNewPublishPermissions(newPermissionsRequest);
					        }
							actionCompleted = false;
					        alreadyAskForPermission = true;
				 }
	        	else
	        	{
	        		setResult(RESULT_CANCELED);
	    			finish();
	        	}
	        }
	        else
	        {
			AchievementsParser aParser = new AchievementsParser(this);
			try {
				aParser.loadAchievements();
			} catch (Exception e) {
				// If loading fails, this returns without finishing, leaving the activity open.
				return;
			}
			ArrayList<String> aLink = new ArrayList<String>();
			for(int i = 0; i< aParser.getData().size(); i++)
			{
				for(int j = 0; j<aParser.getData().get(i).getAchievements().size(); j++)
				{
					if(!aParser.getData().get(i).getAchievements().get(j).isAchieve())
					{
						int catID = aParser.getData().get(i).getId();
						// Category ids 1 to 6 each compare a different UIAplication counter; any
						// other id adds nothing. For example, in category 1 with param 10,
						// numTicket 11 adds the link but numTicket 10 does not.
						switch(catID)
						{
						case 1 : if(UIAplication.numTicket>aParser.getData().get(i).getAchievements().get(j).getParam())
						  			aLink.add(aParser.getData().get(i).getAchievements().get(j).getLink());
								 break;
						case 2 : if(UIAplication.numWinTicket>aParser.getData().get(i).getAchievements().get(j).getParam())
								  	aLink.add(aParser.getData().get(i).getAchievements().get(j).getLink());
						         break;
						case 3 : if(UIAplication.spentBalance>aParser.getData().get(i).getAchievements().get(j).getParam())
								  	aLink.add(aParser.getData().get(i).getAchievements().get(j).getLink());
						         break;
						case 4 : if(UIAplication.getAllBalance>aParser.getData().get(i).getAchievements().get(j).getParam())
								  	aLink.add(aParser.getData().get(i).getAchievements().get(j).getLink());
						         break;
						case 5 : if(UIAplication.numRefferals>aParser.getData().get(i).getAchievements().get(j).getParam())
								  	aLink.add(aParser.getData().get(i).getAchievements().get(j).getLink());
						         break;
						case 6 : if(UIAplication.socialBalance>aParser.getData().get(i).getAchievements().get(j).getParam())
								  	aLink.add(aParser.getData().get(i).getAchievements().get(j).getLink());
						         break;
						}
					}
				}
			}
			singleAchieveAchievement(aLink, aParser);
	        }
		}
		
		/**
		 * Posts one achievement at a time and chains the next from the callback. On success, or on
		 * error code 3501, the first link is marked achieved through ap and removed, then the
		 * method calls itself with the shorter list. Any other error finishes and leaves the
		 * remaining links unposted. An empty list finishes.
		 */
		public void singleAchieveAchievement(final ArrayList<String> aLinks, final AchievementsParser ap)
		{
			if(aLinks.size()>0)
			{
		    Bundle fbParamsA = new Bundle();
		    // The achievement parameter is a fixed base URL followed by the link from the list.
		    fbParamsA.putString("achievement", "http://app-server.example/achievements/htmls/"+aLinks.get(0));

		    Request postAchievementRequest = new Request(Session.getActiveSession(), "me/achievements", fbParamsA, HttpMethod.POST, new Request.Callback() {
		    	@Override
		    	public void onCompleted(Response response) {
		    		if(response.getError()==null || response.getError().getErrorCode()==3501)
		    		{
		    			// mark achievement as achieved
		    			ap.achiveAchievement(aLinks.get(0));
		    			aLinks.remove(0);
		    			singleAchieveAchievement(aLinks, ap);
		    		}
		    		else
		    		{
		    			finish();
		    		}
		    	}
		    });
		    
		    Request.executeBatchAsync(postAchievementRequest);
			}
			else
			{
				finish();
			}
		}
		
		/**
		 * Fetches the user's business ids, joins them with ';', and stores them under
		 * "businesssss". It calls setBusinessSave(false), then starts WorkerBusinessId to send
		 * them. A JSON error is ignored, while a missing or failed response finishes the activity.
		 */
		public void sendBusinessId(Session session)
		{
			Request businessIdsRequest = new Request(
					session,
			        "/me/ids_for_business",
			        null,
			        HttpMethod.GET,
				    new Request.Callback() {
					public void onCompleted(Response response) {
			        if(response!=null){
			        	String businessID ="";

			        	if(response.getError()==null)
			        	{
			        		// collect the business ids
	    		            	try {
									JSONArray data = response.getGraphObject().getInnerJSONObject().getJSONArray("data");

					            	for (int i = 0; i< data.length(); i++)
					            	{
					    					JSONObject o = (JSONObject) data.get(i);
					    					businessID+=o.get("id");
					    					
					    					if(i!=data.length() -1)
					    						businessID+=';';
					            	}
					            	userHelper.saveToPreff("businesssss", businessID);
					            	userHelper.setBusinessSave(false);
					            	new WorkerBusinessId().execute();

	            	            } catch (JSONException e) {
	            	            }
			            }
	            		else{
	            			
	            			loadingI.clearAnimation();
	            			 loadingI.setVisibility(View.GONE);
	            			finish();
	            		}
	            	}
		            else{
		            			
		            			loadingI.clearAnimation();
		            			 loadingI.setVisibility(View.GONE);
		            			finish();
		            	}
		    	}
			      }
			);

			businessIdsRequest.executeAsync();
		}
		
		/**
		 * Runs SendBusinessIdsParser.sB off the main thread. There is no onPostExecute, so the
		 * result is discarded and this worker never finishes the activity.
		 */
		private class WorkerBusinessId extends AsyncTask<String, Integer, Integer> {
	        protected Integer doInBackground(String... params) {
	        	
	        	int returnValue =-1;
	        	
	        	try
	        	{
        		SendBusinessIdsParser sp = new SendBusinessIdsParser(FacebookHelperActivity.this);
        		sp.sB();
        		returnValue = 1;
	        	}
        catch(Exception e)
        {
        	returnValue = -1;
        }
	        	
	        	return returnValue;
	        }
	    }
		
		// worker that completes finished invite friends offers
	    private class WorkerCompleteOffer extends AsyncTask<String, Integer, Integer> {
	        protected Integer doInBackground(String... params) {
	        	int returnValue = -1;
	        	
				try
				{	
					offersCompleteParser = new CompleteOffersParser(FacebookHelperActivity.this);
					offersCompleteParser.completeOffer();
					returnValue = 1;
				}
				catch (Exception e)
				{
					returnValue = -1;
				}
	        	return returnValue;
	        }
	        protected void onPostExecute(Integer result) 
	        {
	        		loadingI.clearAnimation();
	                loadingFrameAnimation.stop();
			        loadingFrameAnimation.setVisible(false, true);
					loadingI.setVisibility(View.GONE);
	        		finish();
	        }
	    }
		
		/**
		 * Takes the invited-friend count as params[0]. When ids were collected, areFriends is
		 * checked, and on a result of 1 each new id is saved through userHelper. It then loads the
		 * active offers and marks every offer with idOfferDef 7 whose params value is at most the
		 * count, returning 2. For example, params "5" with 6 invites marks the offer. Any
		 * exception, such as non-numeric params, gives -1.
		 */
		private class WorkerInviteFriends extends AsyncTask<Integer, Integer, Integer> {
	        protected Integer doInBackground(Integer... params) {
	        	int returnValue = -1;
	        	
				try
				{
					// send list with friends to verify
					if(invitedFriendsIds.length()>0)
					{
						returnValue = parser.areFriends(invitedFriendsIds);
						// if the list is valid add offer
						if(returnValue==1)
						{
							for(int i = 0; i< unsubmitedUserId.size(); i++)
							{
								userHelper.inviteFriend(unsubmitedUserId.get(i));
							}
						}
					}
					
					// verify if an offer invite friends in completed
					if(params!=null)
					if(params.length>0)
					{
						offersParser.getActiveOffers();
						for(int g = 0; g < offersParser.getOffers().size(); g++)
						{
							if(offersParser.getOffers().get(g).getIdOfferDef()==7)
							{
								if(Integer.valueOf(offersParser.getOffers().get(g).getParams())<=params[0])
								{
									returnValue = 2;
									userHelper.addUnsubmitedCompletedOffer(String.valueOf(offersParser.getOffers().get(g).getId()));
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					returnValue = -1;
				}
	        	return returnValue;
	        }
	        protected void onPostExecute(Integer result) 
	        {
	        	// A result of 2 starts WorkerCompleteOffer, which finishes the activity itself.
	        	// Every other result stops the animation and finishes here.
	        	if(result>0){
		        	if(result==2)
		        	{
		        		new WorkerCompleteOffer().execute();
		        	}
		        	else
			        {
			    		loadingI.clearAnimation();
		                loadingFrameAnimation.stop();
				        loadingFrameAnimation.setVisible(false, true);
						loadingI.setVisibility(View.GONE);
						finish();
			        } }
	        	else
	        	{
	        		loadingI.clearAnimation();
	                loadingFrameAnimation.stop();
			        loadingFrameAnimation.setVisible(false, true);
					loadingI.setVisibility(View.GONE);
					finish();
	        	}
	        }
		}
}
