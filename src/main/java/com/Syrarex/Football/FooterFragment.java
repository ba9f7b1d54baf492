/*
 * Drives the app's five-tab footer: home, bet slip, live score, profile and earn. Each tab shows a
 * badge count, checks that a user is signed in, highlights itself, logs an analytics event, then
 * leaves the host screen. The host activity's class picks an exit animation, which slides or fades
 * that screen's own views. When the animation ends, the chosen activity starts and the host
 * finishes. The two hide animations are fields shared by every exit method, and each method
 * attaches its own listener to them. All views used by the exit methods are found by id in the
 * host activity's layout, not the fragment's.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.Fonts;
import com.helper.UserHelper;
import com.treeviews.TreeViewList;

/**
 * Every handler here calls getActivity() and casts views it finds there, so each one assumes the
 * fragment is attached and the host layout holds the ids that handler looks up.
 */
public class FooterFragment extends Fragment {
	
	/**
	 * The application object, cast in onCreateView. The code checks it for null before reading the
	 * bet slip list or playing any sound.
	 */
	UIAplication appState;
	UserHelper userHelper;
	RelativeLayout betSlipCountR, offerCountR;
	TextView betSlipCountT, offerCountT;
	/**
	 * The five footer tabs. resetButton and every click handler dereference these, so they are
	 * only usable after onCreateView has run.
	 */
	ImageView homeI, betslipI, liveScoreI, profileI, earnI;
	/**
	 * Loaded once per view creation and reused by every exit method.
	 * Animation.setAnimationListener holds a single listener, so each exit method replaces
	 * whatever listener an earlier call attached.
	 */
	Animation animation_top_hide, animation_bottom_hide;
	Fonts font;
	
	EasyTracker easyTracker;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
    	// The host application must be a UIAplication, or this cast throws ClassCastException
    	// before any view is built.
    	appState = ((UIAplication) getActivity().getApplication());
    	easyTracker = EasyTracker.getInstance(getActivity());
    	userHelper = new UserHelper(getActivity());	
    	// attachToRoot is false because the fragment framework adds the returned view to the
    	// container itself. Attaching here as well would add it twice.
    	View contentView = inflater.inflate(R.layout.footer, container, false);
    	
    	font = new Fonts(getActivity());
    	
    	// setFillAfter(true) keeps the container at its hidden end state once the slide finishes.
    	// Without it the container would snap back into view during the gap before the next
    	// activity draws.
    	animation_top_hide = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_top_hide);          
    	animation_top_hide.setFillAfter(true);	
    	animation_bottom_hide = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_bottom_hide);          
    	animation_bottom_hide.setFillAfter(true);
    	
    	betSlipCountT = (TextView) contentView.findViewById(R.id.betSlipCountT);
    	betSlipCountT.setTypeface(font.fontBold);
    	betSlipCountR = (RelativeLayout) contentView.findViewById(R.id.betSlipCountR);
    	// The badge is made visible first and only hidden when the count proves zero. If appState
    	// is null it stays visible with the layout's default text.
    	betSlipCountR.setVisibility(View.VISIBLE);
    	if(appState != null) {
    		// The badge shows the size of the shared bet slip list. For example, three games give
    		// "3" with the badge shown, and an empty list hides it below.
    		betSlipCountT.setText(String.valueOf(appState.betSlipGames.size()));
    		if(appState.betSlipGames.size() == 0) {
    			betSlipCountR.setVisibility(View.GONE);
    		}
    	}
    	offerCountT = (TextView) contentView.findViewById(R.id.offerCountT);
    	offerCountT.setTypeface(font.fontBold);
    	offerCountR = (RelativeLayout) contentView.findViewById(R.id.offerCountR);
    	offerCountR.setVisibility(View.VISIBLE);
    	// loadNumberOfOffers is read twice, once for the text and once for the zero test. A count
    	// of 0 shows "0" for an instant and then hides the whole badge.
    	offerCountT.setText(String.valueOf(userHelper.loadNumberOfOffers())); 
    	if(userHelper.loadNumberOfOffers() == 0) {
    		offerCountR.setVisibility(View.GONE);
    	}
    	
    	homeI = (ImageView)contentView.findViewById(R.id.homeI);
    	// The platform click sound is turned off so that only the app's own click plays, and only
    	// when the user's sound setting allows it.
    	homeI.setSoundEffectsEnabled(false);
    	homeI.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
	            // The sound is gated on both the stored user preference and a non-null application
	            // object, because soundMenager lives on appState.
	            if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playClick();
	            }
	            
				// A stored user whose id is zero or below is sent to LoginActivity instead of
				// navigating anywhere. The same test guards every tab.
				if(userHelper.loadUser().getId() > 0) {
					// Clearing all five tabs before selecting this one keeps exactly one tab
					// highlighted. This happens even when the user is already on this screen and
					// nothing else follows.
					resetButton();
					homeI.setImageResource(R.drawable.home_button_selected);
					// Tapping home while already on HomeActivity only updates the highlight. No
					// event is logged and no screen change happens.
					if(!(getActivity() instanceof HomeActivity)) {
						// Every tab logs the same category and action, and only the label names
						// the destination. That lets the reports group all footer taps together.
						easyTracker.send(MapBuilder
							    .createEvent("ui_action",     // Event category (required)
							                 "footer_button_click",  // Event action (required)
							                 "home_screen",   // Event label
							                 null)            // Event value
							    .build()
							);
						
						// Each exit method numbers its destinations by the footer tabs with its
						// own tab removed. For bet slip that list is home 0, live score 1, profile
						// 2, earn 3, so 0 here means home. Screens outside the footer, such as
						// offers, use openActivity's full 0 to 4 list.
						if(getActivity() instanceof BetSlipActivity) {
							closeBetSlipScreanAndOpen(0);
						} else if(getActivity() instanceof BetslipHistoryActivity) {
							closeBetSlipHistoryScreanAndOpen(0);
						} else if(getActivity() instanceof BetSlipActiveActivity) {
							closeBetSlipActiveScreanAndOpen(0);
						} else if(getActivity() instanceof LiveScoreActivity) {
							closeLiveScoreScreanAndOpen(0);
						} else if(getActivity() instanceof ProfileNewActivity) {
							closeProfileScreanAndOpen(0);
						} else if(getActivity() instanceof EarnActivity) {
							closeEarnScreanAndOpen(0);
						} else if(getActivity() instanceof OffersActivity) {
							closeOfferScreanAndOpen(0);
						} else if(getActivity() instanceof FinancesActivity) {
							closeFinansesScreanAndOpen(0);
						} else if(getActivity() instanceof FriendsActivity) {
							closeFriendsScreanAndOpen(0);
						} else if(getActivity() instanceof RefferalActivity) {
							closeReferralsScreanAndOpen(0);
						} else if(getActivity() instanceof LeaderboardsActivity) {
							closeLeaderboardScreanAndOpen(0);
						} else if(getActivity() instanceof StatisticsActivity) {
							closeStatisticsScreanAndOpen(0);
						} else if(getActivity() instanceof AchievementsActivity) {
							closeAchievementsScreanAndOpen(0);
						}  else {								
							Intent i = new Intent(getActivity(), HomeActivity.class);
							// This is the same startContainer value of 1 that the other home
							// launches here use. The one exception is closeLiveScoreScreanAndOpen,
							// which starts home without it.
							i.putExtra("startContainer", 1);
							getActivity().startActivity(i);
							// The same hold resource is passed for both enter and exit, so this
							// switch does not use the platform's default activity transition.
							getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
							getActivity().finish();
						}
					}
				} else {
					// Unlike the signed-in paths, this starts login without overriding the
					// transition and without logging an analytics event.
					Intent i = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(i);	
					getActivity().finish();
				}
			}
		});
    	
    	betslipI = (ImageView)contentView.findViewById(R.id.betslipI);
    	betslipI.setSoundEffectsEnabled(false);
    	betslipI.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
	            if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playClick();
	            }
	            
				if(userHelper.loadUser().getId() > 0) {
					resetButton();
					betslipI.setImageResource(R.drawable.betslip_button_selected);
					// The bet slip tab counts as already selected on any of the three bet slip
					// screens. So the active and history screens have no branch in the chain
					// below.
					if(!(getActivity() instanceof BetSlipActivity) && !(getActivity() instanceof BetSlipActiveActivity) && !(getActivity() instanceof BetslipHistoryActivity)) { 	
						easyTracker.send(MapBuilder
							    .createEvent("ui_action",     // Event category (required)
							                 "footer_button_click",  // Event action (required)
							                 "betslip_screen",   // Event label
							                 null)            // Event value
							    .build()
							);
						
						// Home's own list drops the home tab, giving bet slip 0, live score 1,
						// profile 2, earn 3. That is why bet slip is 0 here and 1 for the other
						// footer screens.
						if(getActivity() instanceof HomeActivity) {
							closeHomeScreanAndOpen(0);
						} else if(getActivity() instanceof LiveScoreActivity) {
							// From live score the list is home 0, bet slip 1, profile 2, earn 3,
							// so bet slip is 1. The non-footer screens below use openActivity's
							// numbering, where bet slip is also 1.
							closeLiveScoreScreanAndOpen(1);
						} else if(getActivity() instanceof ProfileNewActivity) {
							closeProfileScreanAndOpen(1);
						} else if(getActivity() instanceof EarnActivity) {
							closeEarnScreanAndOpen(1);
						} else if(getActivity() instanceof OffersActivity) {
							closeOfferScreanAndOpen(1);
						} else if(getActivity() instanceof FinancesActivity) {
							closeFinansesScreanAndOpen(1);
						} else if(getActivity() instanceof FriendsActivity) {
							closeFriendsScreanAndOpen(1);
						} else if(getActivity() instanceof RefferalActivity) {
							closeReferralsScreanAndOpen(1);
						} else if(getActivity() instanceof LeaderboardsActivity) {
							closeLeaderboardScreanAndOpen(1);
						} else if(getActivity() instanceof StatisticsActivity) {
							closeStatisticsScreanAndOpen(1);
						} else if(getActivity() instanceof AchievementsActivity) {
							closeAchievementsScreanAndOpen(1);
						}  else {			
							// This is the fallback for screens without a custom exit. It opens the
							// bet slip with no extras, unlike closeHomeScreanAndOpen, which adds
							// "start".
							Intent i = new Intent(getActivity(), BetSlipActivity.class);
							getActivity().startActivity(i);
							getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
							getActivity().finish();
						}
					}
				} else {
					Intent i = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(i);	
					getActivity().finish();
				}
			}
		});
    	
    	liveScoreI = (ImageView)contentView.findViewById(R.id.liveScoreI);
    	liveScoreI.setSoundEffectsEnabled(false);
    	liveScoreI.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
	            if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playClick();
	            }
	            
				if(userHelper.loadUser().getId() > 0) {
					resetButton();
					liveScoreI.setImageResource(R.drawable.lscore_button_selected);
					// LiveScoreActivity is the only screen treated as already on this tab.
					if(!(getActivity() instanceof LiveScoreActivity)) { 	
						easyTracker.send(MapBuilder
							    .createEvent("ui_action",     // Event category (required)
							                 "footer_button_click",  // Event action (required)
							                 "live_score",   // Event label
							                 null)            // Event value
							    .build()
							);
						if(getActivity() instanceof HomeActivity) {
							// Worked case: from home, live score is 1 because home's list is bet
							// slip 0, live score 1, profile 2, earn 3.
							closeHomeScreanAndOpen(1);
						} else if(getActivity() instanceof BetSlipActivity) {
							closeBetSlipScreanAndOpen(1);
						} else if(getActivity() instanceof BetslipHistoryActivity) {
							closeBetSlipHistoryScreanAndOpen(1);
						} else if(getActivity() instanceof BetSlipActiveActivity) {
							closeBetSlipActiveScreanAndOpen(1);
						} else if(getActivity() instanceof ProfileNewActivity) {
							// From profile, live score is code 2, since profile's list is home 0,
							// bet slip 1, live score 2, earn 3. The non-footer screens below also
							// use 2, which is live score in openActivity.
							closeProfileScreanAndOpen(2);
						} else if(getActivity() instanceof EarnActivity) {
							closeEarnScreanAndOpen(2);
						} else if(getActivity() instanceof OffersActivity) {
							closeOfferScreanAndOpen(2);
						} else if(getActivity() instanceof FinancesActivity) {
							closeFinansesScreanAndOpen(2);
						} else if(getActivity() instanceof FriendsActivity) {
							closeFriendsScreanAndOpen(2);
						} else if(getActivity() instanceof RefferalActivity) {
							closeReferralsScreanAndOpen(2);
						} else if(getActivity() instanceof LeaderboardsActivity) {
							closeLeaderboardScreanAndOpen(2);
						} else if(getActivity() instanceof StatisticsActivity) {
							closeStatisticsScreanAndOpen(2);
						} else if(getActivity() instanceof AchievementsActivity) {
							closeAchievementsScreanAndOpen(2);
						}  else {			
							Intent i = new Intent(getActivity(), LiveScoreActivity.class);
							getActivity().startActivity(i);	
							getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
							getActivity().finish();
						}
					}
				} else {
					Intent i = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(i);	
					getActivity().finish();
				}
			}
		});
    	
    	profileI = (ImageView)contentView.findViewById(R.id.profileI);
    	profileI.setSoundEffectsEnabled(false);
    	profileI.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
	            if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playClick();
	            }
	            
				if(userHelper.loadUser().getId() > 0) {
					resetButton();
					profileI.setImageResource(R.drawable.profile_button_selected);
					// Only ProfileNewActivity counts as the current profile tab.
					if(!(getActivity() instanceof ProfileNewActivity)) {
						easyTracker.send(MapBuilder
							    .createEvent("ui_action",     // Event category (required)
							                 "footer_button_click",  // Event action (required)
							                 "profile_screen",   // Event label
							                 null)            // Event value
							    .build()
							);
						if(getActivity() instanceof HomeActivity) {
							// Profile is 2 in home's list, 3 in the lists of live score and the
							// bet slip screens, and 3 in openActivity.
							closeHomeScreanAndOpen(2);
						} else if(getActivity() instanceof BetSlipActivity) {
							closeBetSlipScreanAndOpen(2);
						} else if(getActivity() instanceof BetslipHistoryActivity) {
							closeBetSlipHistoryScreanAndOpen(2);
						} else if(getActivity() instanceof BetSlipActiveActivity) {
							closeBetSlipActiveScreanAndOpen(2);
						} else if(getActivity() instanceof LiveScoreActivity) {
							closeLiveScoreScreanAndOpen(2);
						} else if(getActivity() instanceof EarnActivity) {
							// EarnActivity's exit reads 3 as profile, which matches its own list:
							// home, bet slip, live score, profile.
							closeEarnScreanAndOpen(3);
						} else if(getActivity() instanceof OffersActivity) {
							closeOfferScreanAndOpen(3);
						} else if(getActivity() instanceof FinancesActivity) {
							closeFinansesScreanAndOpen(3);
						} else if(getActivity() instanceof FriendsActivity) {
							closeFriendsScreanAndOpen(3);
						} else if(getActivity() instanceof RefferalActivity) {
							closeReferralsScreanAndOpen(3);
						} else if(getActivity() instanceof LeaderboardsActivity) {
							closeLeaderboardScreanAndOpen(3);
						} else if(getActivity() instanceof StatisticsActivity) {
							closeStatisticsScreanAndOpen(3);
						} else if(getActivity() instanceof AchievementsActivity) {
							closeAchievementsScreanAndOpen(3);
						}  else {			
							Intent i = new Intent(getActivity(), ProfileNewActivity.class);
							getActivity().startActivity(i);	
							// The profile screen opens with the fade pair instead of the hold
							// pair, both here and in every exit method that opens it.
							getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							getActivity().finish();
						}
					}
				} else {
					Intent i = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(i);	
					getActivity().finish();
				}
			}
		});
    	
    	earnI = (ImageView)contentView.findViewById(R.id.earnI);
    	earnI.setSoundEffectsEnabled(false);
    	earnI.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
	            if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playClick();
	            }
	            
				if(userHelper.loadUser().getId() > 0) {
					resetButton();
					earnI.setImageResource(R.drawable.earn_button_selected);
					// Only EarnMenuActivity counts as already on this tab. EarnActivity is not
					// excluded, so tapping earn from it reaches its branch at the end of the
					// chain.
					if(!(getActivity() instanceof EarnMenuActivity)) { 	
						easyTracker.send(MapBuilder
							    .createEvent("ui_action",     // Event category (required)
							                 "footer_button_click",  // Event action (required)
							                 "get_screen",   // Event label
							                 null)            // Event value
							    .build()
							);
						if(getActivity() instanceof HomeActivity) {
							// Earn is the last tab, so it is 3 in the list of any footer screen
							// that drops its own tab, and 4 in openActivity.
							closeHomeScreanAndOpen(3);
						} else if(getActivity() instanceof BetSlipActivity) {
							closeBetSlipScreanAndOpen(3);
						} else if(getActivity() instanceof BetslipHistoryActivity) {
							closeBetSlipHistoryScreanAndOpen(3);
						} else if(getActivity() instanceof BetSlipActiveActivity) {
							closeBetSlipActiveScreanAndOpen(3);
						} else if(getActivity() instanceof LiveScoreActivity) {
							closeLiveScoreScreanAndOpen(3);
						} else if(getActivity() instanceof ProfileNewActivity) {
							closeProfileScreanAndOpen(3);
						} else if(getActivity() instanceof OffersActivity) {
							closeOfferScreanAndOpen(4);
						} else if(getActivity() instanceof FinancesActivity) {
							closeFinansesScreanAndOpen(4);
						} else if(getActivity() instanceof FriendsActivity) {
							closeFriendsScreanAndOpen(4);
						} else if(getActivity() instanceof RefferalActivity) {
							closeReferralsScreanAndOpen(4);
						} else if(getActivity() instanceof LeaderboardsActivity) {
							closeLeaderboardScreanAndOpen(4);
						} else if(getActivity() instanceof StatisticsActivity) {
							closeStatisticsScreanAndOpen(4);
						} else if(getActivity() instanceof AchievementsActivity) {
							closeAchievementsScreanAndOpen(4);
						} else if(getActivity() instanceof EarnActivity) {
							closeEarnScreanAndOpen(10);
						}  else {			
							// The fallback opens the earn menu screen, not EarnActivity.
							Intent i = new Intent(getActivity(), EarnMenuActivity.class);
							getActivity().startActivity(i);
							getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
							getActivity().finish();
						}
					}
				} else {
					Intent i = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(i);	
					getActivity().finish();
				}
			}
		});
    	
    	return contentView;
    }
    
    /**
     * Restores the unselected image on all five tabs. Each click handler calls this before setting
     * its own selected image.
     */
    void resetButton() {
    	
    	homeI.setImageResource(R.drawable.home_button);
    	betslipI.setImageResource(R.drawable.betslip_button);
    	liveScoreI.setImageResource(R.drawable.lscore_button);
    	profileI.setImageResource(R.drawable.profile_button);
    	earnI.setImageResource(R.drawable.earn_button);
    	
    }
    
    /**
     * Exits the home screen. Codes are 0 bet slip, 1 live score, 2 profile and 3 earn menu. The
     * tree rows fade and slide up in reverse order, then containerL slides out with the shared top
     * animation, and that animation's end starts the target.
     */
    void closeHomeScreanAndOpen(final int activity) {
    	
		// Both views are looked up in the host activity, so this method only works while
		// HomeActivity, whose layout has these ids, is the host.
		final LinearLayout containerL = (LinearLayout)getActivity().findViewById(R.id.containerL);
		final TreeViewList treeView = (TreeViewList)getActivity().findViewById(R.id.mainTreeView);
    	
		// Passing true makes the fade and the slide share one interpolator, so both change at the
		// same rate.
		AnimationSet set = new AnimationSet(true);    
    	
		// Each row fades from fully opaque to fully transparent over 100 ms.
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        // The last argument, -1.0 relative to self, moves each row up by its own full height. The
        // x values stay 0, so there is no sideways movement.
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        // Fill-after keeps each row faded and raised after its part ends, so rows that finish
        // early stay hidden while the later ones play.
        set.setFillAfter(true);
        
        treeView.setVisibility(View.VISIBLE);
        // The 0.25 delay is a fraction of the row animation, so rows start 25 ms apart. With 4
        // rows in reverse order, the bottom row starts at 0 and the top at 75 ms, so the whole
        // pass ends near 175 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        // ORDER_REVERSE starts with the last child, so the list clears from the bottom row upward.
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        // With no rows there is nothing to animate, and the layout listener below would never
        // fire. So the container slide starts at once instead.
        if(treeView.getChildCount() > 0) {
        	treeView.setLayoutAnimation(controller); 
        } else {
        	containerL.startAnimation(animation_top_hide);
        }
        
        // This listener is the one that navigates. It overrides any listener another exit method
        // left on the shared field.
        animation_top_hide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playLockdown();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The guard skips navigation if the host is already finishing, so a late animation
				// end never starts a second activity from a closing screen.
				if(!getActivity().isFinishing()) {
					if(activity == 0) {
						Intent i = new Intent(getActivity(), BetSlipActivity.class);
						// Only this launch of the bet slip passes start=1. Every other route opens
						// it with no extras.
						i.putExtra("start", 1);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 1) {
						Intent i = new Intent(getActivity(), LiveScoreActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 2) {
						Intent i = new Intent(getActivity(), ProfileNewActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else if(activity == 3) {
						Intent i = new Intent(getActivity(), EarnMenuActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					}
					
					// finish runs after startActivity, so the home screen leaves the back stack
					// and Back from the target does not return here.
					getActivity().finish();	
				}
			}
		});
		
        
		// When the last row's part ends, this chains the container slide. Its own start plays the
		// swoosh, and the container's start plays the lockdown sound.
		treeView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playSwooshOut();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				containerL.startAnimation(animation_top_hide);
			}
		});
    }
    
    /**
     * Exits the bet slip screen. Codes are 0 home, 1 live score, 2 profile and 3 earn menu. The
     * rows slide up first, then the bottom container slides out with the shared bottom animation,
     * whose end navigates.
     */
    void closeBetSlipScreanAndOpen(final int activity) {
    	
    	final LinearLayout bottomCOntainerL = (LinearLayout)getActivity().findViewById(R.id.bottomContainerL);
    	final ListView listView = (ListView)getActivity().findViewById(R.id.listView1);
    	
		AnimationSet set = new AnimationSet(true);    
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        // Makes sure the list is visible before its layout animation is set, so the row animation
        // has drawn rows to act on.
        listView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        // Empty list: the bottom slide starts directly, because no row animation would ever reach
        // the end callback below.
        if(listView.getChildCount() > 0) {
        	listView.setLayoutAnimation(controller); 
        } else {
        	bottomCOntainerL.startAnimation(animation_bottom_hide);
        }
        
		// After the rows finish, the sound is played and the bottom container hide begins. The
		// actual navigation waits for that second animation.
		listView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playLockdown();
	            }
				bottomCOntainerL.startAnimation(animation_bottom_hide);
			}
		});

		
		// This bottom-hide listener decides the destination. Its numbering matches the bet slip
		// list: home, live score, profile, earn.
		animation_bottom_hide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playLockdown();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					if(activity == 0) {
						Intent i = new Intent(getActivity(), HomeActivity.class);
						// This is the same startContainer value used by every home launch in this
						// class except the one from live score.
						i.putExtra("startContainer", 1);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 1) {
						Intent i = new Intent(getActivity(), LiveScoreActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 2) {
						Intent i = new Intent(getActivity(), ProfileNewActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else if(activity == 3) {
						Intent i = new Intent(getActivity(), EarnMenuActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					}
					
					getActivity().finish();	
				}
			}
		});
    }
    
    /**
     * Exits the bet slip history screen with the bet slip numbering: 0 home, 1 live score, 2
     * profile, 3 earn menu. Both the top and bottom containers slide out, but only the top
     * animation's listener navigates.
     */
    void closeBetSlipHistoryScreanAndOpen(final int activity) {
    	
		final LinearLayout containerL = (LinearLayout)getActivity().findViewById(R.id.containerHistoryL);
		final LinearLayout bottomCOntainerL = (LinearLayout)getActivity().findViewById(R.id.bottomContainerL);
		final TreeViewList treeView = (TreeViewList)getActivity().findViewById(R.id.mainTreeView);
    	
		AnimationSet set = new AnimationSet(true);    
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        // Any earlier controller is cleared, then the GONE and VISIBLE toggle requests a new
        // layout. The controller set just below then runs on that next pass.
        treeView.setLayoutAnimation(null);
        treeView.setVisibility(View.GONE);
        treeView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        if(treeView.getChildCount() > 0) {
        	treeView.setLayoutAnimation(controller);
        } else {
        	// Both hides start together and last the same time. Only animation_top_hide gets a
        	// listener in this method, so its end alone drives the screen change.
        	containerL.startAnimation(animation_top_hide);
			bottomCOntainerL.startAnimation(animation_bottom_hide);
        }
        
		// No sound is played here at the row stage. The lockdown sound comes from the top hide's
		// start.
		treeView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				containerL.startAnimation(animation_top_hide);
				bottomCOntainerL.startAnimation(animation_bottom_hide);
			}
		});
		
		// Reassigning this shared listener means that whichever exit method ran last owns the
		// navigation for animation_top_hide.
		animation_top_hide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playLockdown();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					if(activity == 0) {
						Intent i = new Intent(getActivity(), HomeActivity.class);
						i.putExtra("startContainer", 1);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 1) {
						Intent i = new Intent(getActivity(), LiveScoreActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 2) {
						Intent i = new Intent(getActivity(), ProfileNewActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else if(activity == 3) {
						Intent i = new Intent(getActivity(), EarnMenuActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					}
					
					getActivity().finish();		
				}
			}
		});
		
    }
    
    /**
     * Exits the active bet slip screen with the bet slip numbering: 0 home, 1 live score, 2
     * profile, 3 earn menu. The tree rows slide up, then containerActiveL slides out with the
     * shared top animation, whose end navigates.
     */
    void closeBetSlipActiveScreanAndOpen(final int activity) {
    	
		final LinearLayout containerL = (LinearLayout)getActivity().findViewById(R.id.containerActiveL);
		final TreeViewList treeView = (TreeViewList)getActivity().findViewById(R.id.mainTreeView);
    	
		AnimationSet set = new AnimationSet(true);    
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        // The same clear-then-toggle sequence as the history exit. It requests a new layout so the
        // layout animation set below gets drawn.
        treeView.setLayoutAnimation(null);
        treeView.setVisibility(View.GONE);
        treeView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        if(treeView.getChildCount() > 0) {
        	treeView.setLayoutAnimation(controller);  
        } else {
        	containerL.startAnimation(animation_top_hide);
        }
        
		treeView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				containerL.startAnimation(animation_top_hide);
			}
		});
		
		// The destination list and transitions are the same as in the history exit. Only the
		// container being hidden differs.
		animation_top_hide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playLockdown();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					if(activity == 0) {
						Intent i = new Intent(getActivity(), HomeActivity.class);
						i.putExtra("startContainer", 1);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 1) {
						Intent i = new Intent(getActivity(), LiveScoreActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 2) {
						Intent i = new Intent(getActivity(), ProfileNewActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else if(activity == 3) {
						Intent i = new Intent(getActivity(), EarnMenuActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					}
					
					getActivity().finish();	
				}
			}
		});		
    }
    
    /**
     * Exits live score. Codes are 0 home, 1 bet slip, 2 profile and 3 earn menu. No container
     * slides out here: navigation happens either at once, when the tree is empty, or when the row
     * animation ends.
     */
    void closeLiveScoreScreanAndOpen(final int activity) {
    	
		final TreeViewList treeView = (TreeViewList)getActivity().findViewById(R.id.mainTreeView);
		// This toggle runs before the animation is built and does not clear an earlier controller,
		// unlike the bet slip active and history exits.
		treeView.setVisibility(View.GONE);
		treeView.setVisibility(View.VISIBLE);
    	
		AnimationSet set = new AnimationSet(true);             
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        treeView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        
        if(treeView.getChildCount() > 0) {
        	treeView.setLayoutAnimation(controller); 
        } else { 
			// With an empty tree the target starts at once. No animation or sound plays, and the
			// listener set below never fires.
			if(!getActivity().isFinishing()) {
				if(activity == 0) {
					// Home starts here without the startContainer extra that every other home
					// launch in this class passes.
					Intent i = new Intent(getActivity(), HomeActivity.class);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
				} else if(activity == 1) {
					Intent i = new Intent(getActivity(), BetSlipActivity.class);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
				} else if(activity == 2) {
					Intent i = new Intent(getActivity(), ProfileNewActivity.class);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				} else if(activity == 3) {
					Intent i = new Intent(getActivity(), EarnMenuActivity.class);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
				}
				
				getActivity().finish();	
			}
        }
        
		// The swoosh plays when the rows begin. The end callback duplicates the empty-tree branch,
		// so both paths reach the same screens with the same transitions.
		treeView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playSwooshOut();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					if(activity == 0) {
						Intent i = new Intent(getActivity(), HomeActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 1) {
						Intent i = new Intent(getActivity(), BetSlipActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 2) {
						Intent i = new Intent(getActivity(), ProfileNewActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else if(activity == 3) {
						Intent i = new Intent(getActivity(), EarnMenuActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					}
					
					getActivity().finish();	
				}
			}
		});

    }
    
    /**
     * Exits the profile screen. Codes are 0 home, 1 bet slip, 2 live score and 3 earn menu. There
     * are no rows to animate, so containerR starts the shared bottom hide at once, and that
     * animation's end navigates.
     */
    void closeProfileScreanAndOpen(final int activity) {
    	    	
		final RelativeLayout containerR = (RelativeLayout)getActivity().findViewById(R.id.containerR);
    	
        // The animation is started before its listener is attached, all within this same call.
        containerR.startAnimation(animation_bottom_hide);
		
		animation_bottom_hide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	// The profile exit is the only one that uses swooshOut1.
	            	appState.soundMenager.playSwooshOut1();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {	
					
					// The intent is picked first and then started once, so every destination gets
					// the same fade pair and the same finish.
					Intent i = null;
					if(activity == 0) {
						i = new Intent(getActivity(), HomeActivity.class);
						// Home is opened with the same startContainer value of 1 used by the bet
						// slip, active, history and earn exits.
						i.putExtra("startContainer", 1);
					} else if(activity == 1) {
						i = new Intent(getActivity(), BetSlipActivity.class);
					} else if(activity == 2) {
						i = new Intent(getActivity(), LiveScoreActivity.class);
					} else if(activity == 3) {
						i = new Intent(getActivity(), EarnMenuActivity.class);
					} 
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					getActivity().finish();
				}
			}
		});
    }
    
    /**
     * Closes the earn screen. Codes are 0 home, 1 bet slip, 2 live score and 3 profile. Navigation
     * happens in the row animation's end callback, or at once when there are no rows.
     */
    void closeEarnScreanAndOpen(final int activity) {
    	
		// listView1 is looked up in the host activity, the same id used by the bet slip, offers,
		// friends, referrals, leaderboard and statistics exits.
		final ListView listView = (ListView)getActivity().findViewById(R.id.listView1);
    	
		AnimationSet set = new AnimationSet(true);             
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        listView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        // A non-empty list defers navigation to the listener below.
        if(listView.getChildCount() > 0) {
        	listView.setLayoutAnimation(controller); 
        } else if(!getActivity().isFinishing()) {
        	// no rows to animate: open at once (code 10, the earn tab itself, only closes)
        	openActivity(activity);
        }
        
		// The end callback handles codes 0 to 3 using earn's own numbering. Code 10 matches no
		// branch, so only finish runs.
		listView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playSwooshOut();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					if(activity == 0) {
						Intent i = new Intent(getActivity(), HomeActivity.class);
						i.putExtra("startContainer", 1);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 1) {
						Intent i = new Intent(getActivity(), BetSlipActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 2) {
						Intent i = new Intent(getActivity(), LiveScoreActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 3) {
						Intent i = new Intent(getActivity(), ProfileNewActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
					
					getActivity().finish();	
				}
			}
		});
    }
    
    /**
     * Exits the offers screen using openActivity's full numbering: 0 home, 1 bet slip, 2 live
     * score, 3 profile, 4 earn menu. Offers is not a footer tab, so no code is skipped.
     */
    void closeOfferScreanAndOpen(final int activity) {
    	
		final ListView listView = (ListView)getActivity().findViewById(R.id.listView1);
    	
		AnimationSet set = new AnimationSet(true);             
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        // Clearing the controller and toggling visibility requests a new layout before the new
        // layout animation is attached.
        listView.setLayoutAnimation(null);
        listView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        if(listView.getChildCount() > 0) {
        	listView.setLayoutAnimation(controller); 
        } else if(!getActivity().isFinishing()) {
        	// no rows to animate: open at once
        	openActivity(activity);
        }
        
		// No sound plays for this exit. The end callback repeats openActivity's branches inline
		// rather than calling it.
		listView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					if(activity == 0) {
						Intent i = new Intent(getActivity(), HomeActivity.class);
						i.putExtra("startContainer", 1);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 1) {
						Intent i = new Intent(getActivity(), BetSlipActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 2) {
						Intent i = new Intent(getActivity(), LiveScoreActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					} else if(activity == 3) {
						Intent i = new Intent(getActivity(), ProfileNewActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else if(activity == 4) {
						Intent i = new Intent(getActivity(), EarnMenuActivity.class);
						getActivity().startActivity(i);
						getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
					}
					
					getActivity().finish();	
				}
			}
		});
    }
    
    
    /**
     * Exits the finances screen, whose list uses the id listViewF. Codes follow openActivity. Both
     * the immediate path and the animated path end in that one helper.
     */
    void closeFinansesScreanAndOpen(final int activity) {
    	
		final ListView listView = (ListView)getActivity().findViewById(R.id.listViewF);
    	
		AnimationSet set = new AnimationSet(true);             
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        // This GONE then VISIBLE toggle does not clear an earlier layout animation first, unlike
        // the offers exit.
        listView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        if(listView.getChildCount() > 0) {
        	listView.setLayoutAnimation(controller); 
        } else { 
			if(!getActivity().isFinishing()) {
				openActivity(activity);
			}
        }
        
		// The end callback delegates to openActivity behind the same finishing guard. So the
		// animated and the empty-list cases reach the same screens with the same transitions.
		listView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					openActivity(activity);
				}
			}
		});
    }
    
    
    /**
     * Exits the achievements screen. It works the same way as the finances exit and looks up the
     * same listViewF id in the host layout.
     */
    void closeAchievementsScreanAndOpen(final int activity) {
    	
		final ListView listView = (ListView)getActivity().findViewById(R.id.listViewF);
    	
		AnimationSet set = new AnimationSet(true);             
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        listView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        if(listView.getChildCount() > 0) {
        	listView.setLayoutAnimation(controller); 
        } else { 
			if(!getActivity().isFinishing()) {
				openActivity(activity);
			}
        }
        
		listView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					openActivity(activity);
				}
			}
		});
    }
    
    
    // 0 home, 1 bet slip, 2 live score, 3 profile, 4 earn menu; the current screen is finished afterwards
    void openActivity(int activity) {
    	
		// The branches are exclusive and test codes in order. For example, code 3 starts
		// ProfileNewActivity with the fade pair, and code 4 the earn menu with hold.
		if(activity == 0) {
			Intent i = new Intent(getActivity(), HomeActivity.class);
			i.putExtra("startContainer", 1);
			getActivity().startActivity(i);
			getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
		} else if(activity == 1) {
			Intent i = new Intent(getActivity(), BetSlipActivity.class);
			getActivity().startActivity(i);
			getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
		} else if(activity == 2) {
			Intent i = new Intent(getActivity(), LiveScoreActivity.class);
			getActivity().startActivity(i);
			getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
		} else if(activity == 3) {
			Intent i = new Intent(getActivity(), ProfileNewActivity.class);
			getActivity().startActivity(i);
			getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else if(activity == 4) {
			Intent i = new Intent(getActivity(), EarnMenuActivity.class);
			getActivity().startActivity(i);
			getActivity().overridePendingTransition(R.anim.hold, R.anim.hold);
		}
		
		// finish runs whatever the code, so a value outside 0 to 4, such as 10, starts nothing and
		// only closes the current screen.
		getActivity().finish();	
    }
    
    /**
     * Exits the friends screen with openActivity's numbering. The rows animate first, then
     * bottomContainerL slides out, and the end of that bottom hide navigates.
     */
    void closeFriendsScreanAndOpen(final int activity) {
    	
		final LinearLayout bottomCOntainerL = (LinearLayout)getActivity().findViewById(R.id.bottomContainerL);
		final ListView listView = (ListView)getActivity().findViewById(R.id.listView1);
    	
		AnimationSet set = new AnimationSet(true);    
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        // Clearing the old controller and toggling visibility requests a new layout, as in the
        // offers exit, before the new controller is attached.
        listView.setLayoutAnimation(null);
        listView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        if(listView.getChildCount() > 0) {
        	listView.setLayoutAnimation(controller);  
        } else {
			// An empty list goes straight to the bottom slide, because the row listener below
			// would never fire.
			bottomCOntainerL.startAnimation(animation_bottom_hide);
        }
        
		listView.setLayoutAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// The swoosh marks the rows leaving. The lockdown sound then marks the bottom
				// container leaving.
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playSwooshOut();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				bottomCOntainerL.startAnimation(animation_bottom_hide);
			}
		});

		
		// This replaces the shared bottom-hide listener, and its end call into openActivity is
		// what changes screens.
		animation_bottom_hide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playLockdown();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					openActivity(activity);
				}
			}
		});
    }
    
    /**
     * Exits the referrals screen with openActivity's numbering. After the rows, the top and bottom
     * containers both slide out, and only the top hide's end navigates.
     */
    void closeReferralsScreanAndOpen(final int activity) {
    	
		final LinearLayout containerL = (LinearLayout)getActivity().findViewById(R.id.containerL);
		final LinearLayout bottomCOntainerL = (LinearLayout)getActivity().findViewById(R.id.bottomContainerL);
		final ListView listView = (ListView)getActivity().findViewById(R.id.listView1);
    	
		AnimationSet set = new AnimationSet(true);    
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        listView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        if(listView.getChildCount() > 0) {
        	listView.setLayoutAnimation(controller);  
        } else {
			// Both containers start together when there are no rows, matching what the row
			// listener does after a non-empty list.
			containerL.startAnimation(animation_top_hide);
			bottomCOntainerL.startAnimation(animation_bottom_hide);
        }
        
		listView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				containerL.startAnimation(animation_top_hide);
				bottomCOntainerL.startAnimation(animation_bottom_hide);
			}
		});

		
		// Only the top hide gets a listener here, so the bottom slide runs alongside it but does
		// not affect when navigation happens.
		animation_top_hide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playLockdown();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					openActivity(activity);
				}
			}
		});
    }
    
    /**
     * Exits the leaderboard screen with openActivity's numbering. The bottom container and bottom
     * image slide out at once, alongside any row animation, and the bottom hide's end alone
     * navigates.
     */
    void closeLeaderboardScreanAndOpen(final int activity) {
    	
		final ListView listView = (ListView)getActivity().findViewById(R.id.listView1);
		final LinearLayout bottomCOntainerL = (LinearLayout)getActivity().findViewById(R.id.bottomContainerL);
		final ImageView bottomImageI = (ImageView)getActivity().findViewById(R.id.bottomImageI);
    	
		AnimationSet set = new AnimationSet(true);    
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        listView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        // No else branch is needed: the bottom hide below starts regardless of the row count, so
        // an empty list still leads to navigation.
        if(listView.getChildCount() > 0) {
        	listView.setLayoutAnimation(controller); 
        } 
        
		// Both views are given the same shared Animation instance, and this starts before its
		// listener is attached below.
		bottomCOntainerL.startAnimation(animation_bottom_hide);
		bottomImageI.startAnimation(animation_bottom_hide);
        
		// The row listener's end does nothing, because navigation waits on the bottom hide instead
		// of on the rows.
		listView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		// The timing of the bottom hide decides when the next screen appears, even if the row
		// animation is still running.
		animation_bottom_hide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playLockdown();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					openActivity(activity);
				}
			}
		});
    }
    
    /**
     * Exits the statistics screen with openActivity's numbering. As in the finances exit, an empty
     * list navigates at once and a non-empty one navigates when the rows finish.
     */
    void closeStatisticsScreanAndOpen(final int activity) {
    	
    	final ListView listView = (ListView)getActivity().findViewById(R.id.listView1);
    	
		AnimationSet set = new AnimationSet(true);             
    	
		Animation animation  = new AlphaAnimation(1.0f, 0.0f);             
        animation.setDuration(100);                      
        set.addAnimation(animation);               
        
        animation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        set.setFillAfter(true);
        
        // The list is only made visible here, with no GONE toggle or controller reset, before the
        // new layout animation is set.
        listView.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);    
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);  
        
        if(listView.getChildCount() > 0) {
        	listView.setLayoutAnimation(controller); 
        } else { 
			if(!getActivity().isFinishing()) {
				openActivity(activity);
			}
        }
        
        // The swoosh plays as the rows start. The end repeats the finishing guard, so a screen
        // already closing does not start another activity.
        listView.setLayoutAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(userHelper.loadUserSound() && appState != null) {
	            	appState.soundMenager.playSwooshOut();
	            }
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!getActivity().isFinishing()) {
					openActivity(activity);
				}
			}
		});
    }
}
