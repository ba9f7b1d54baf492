/*
 * Base activity for the app's screens that drives ads through the CMS library. It starts CMS on
 * each resume and pauses it on each pause. When CMS reports ready, it adds a Facebook banner (the
 * CMS banner is the fallback on error) and loads two Facebook interstitials: one for exit and one
 * fired by click counts. A shared click counter decides when the click interstitial shows. Back
 * presses run the exit flow: the exit ad, else the CMS exit interstitial, else the exit dialog.
 * Helpers cover maintenance and update results, a 30 s refresh timer and a per-screen exit ad, and
 * onDestroy releases the ads.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.helper.OnAppExitHelper;
import com.kovacnicaCmsLibrary.CMSMain;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CMSFragmentActivity extends FragmentActivity implements CMSMain.CMSMainInterface {

	/**
	 * Ascending click counts at which the click interstitial fires, parsed once from the CMS
	 * option in initialiseInterestial.
	 */
	private ArrayList<Integer> fireClick = new ArrayList<Integer>();

	private InterstitialAd interstitialClickFacebook;
	private InterstitialAd interstitialFacebook;
	private InterstitialAd interstitialOnStartFacebook;

	private AdView adView;

	RelativeLayout bannerR;
	
	/**
	 * Subclasses set this before super.onCreate so that, once the click interstitial first loads,
	 * their opening counts as a click (showInterstitialClick).
	 */
	boolean showClickInterstitialOnLoad = false;
	/**
	 * Set by the first back press that CMS does not handle; from then on, closing the CMS exit
	 * interstitial or a handled back press brings up the exit dialog.
	 */
	boolean cmsShouldExit = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
	
    @Override
	protected void onResume() {

		super.onResume();
		
		// Passes this activity as the listener, so onCMSReady and the interstitial callbacks
		// arrive here after every resume.
		CMSMain.start(this,this);
	}

	@Override
	protected void onPause() {

		super.onPause();

		CMSMain.pause(this);
	}

	@Override
	public void onCMSReady(boolean ready) {

		if(ready){
			
			// Each ad is guarded by a null check, so repeated ready calls don't create or reload
			// ads that already exist.
			initialiseInterestial();
			
			// Add banner
			bannerR = (RelativeLayout) findViewById(R.id.bannerR);
			// one banner a screen: CMS is started again on every resume
			if(bannerR != null && adView == null)
			{
				DisplayMetrics metrics = getResources().getDisplayMetrics();

				// Diagonal in inches is the pixel diagonal over dpi; for example, 1080x1920 at 480
				// dpi gives 2203/480 ≈ 4.6, so the 50-high banner is used.
				double dens = metrics.densityDpi;
				double screenDiagonal = Math.sqrt(
						(metrics.widthPixels * metrics.widthPixels) + (metrics.heightPixels * metrics.heightPixels)
						) / dens;

				if(screenDiagonal > 6){
					
					adView = new AdView(this, CMSMain.getFieldValueForAppOption(
							this,getString(R.string.cms_facebook_appOption_id),
							getString(R.string.cms_facebook_banner_id)),
							AdSize.BANNER_HEIGHT_90);
				} else {
					
					adView = new AdView(this, CMSMain.getFieldValueForAppOption(
							this,getString(R.string.cms_facebook_appOption_id),
							getString(R.string.cms_facebook_banner_id)),
							AdSize.BANNER_HEIGHT_50);
				}
				
				bannerR.addView(adView);

				adView.setAdListener(new AdListener() {
					
					@Override
					public void onError(Ad arg0, AdError arg1) {

						// If the Facebook banner fails, the slot is emptied and filled with the
						// CMS banner for the app banner id.
						bannerR.removeAllViews();
						CMSMain.addBanner(
								CMSFragmentActivity.this,
								bannerR,
								getString(R.string.cms_app_banner_id));
					}

					@Override
					public void onAdLoaded(Ad arg0) {

					}
					
					@Override
					public void onAdClicked(Ad arg0) {

						
					}
				});
				adView.loadAd();
			}
		}
	}

	@Override
	public void onInterstitialShow(String actionId, boolean succeess) {

		
	}

	@Override
	public void onInterstitialClose(String actionId, boolean success) {

		// Only the exit interstitial's close, after a back press has started the exit, leads to
		// the exit dialog.
		if((actionId.equalsIgnoreCase(getString(R.string.cms_app_exit_id)))&&(cmsShouldExit)){
			
			OnAppExitDialog appExitDialog = new OnAppExitDialog(CMSFragmentActivity.this);
			appExitDialog.show();
		}
	}

	@Override
	public void onRewardForVideo() {

		
	}

	@Override
	public void onGetCurrentServerTime(Date currentDate) {

		
	}

	/**
	 * Creates a fresh start ad on each call, replacing the field, and shows it as soon as it
	 * loads; on error the CMS start interstitial is shown instead.
	 */
	void showInterstitialOnStart() {

		interstitialOnStartFacebook = new InterstitialAd(this,
				CMSMain.getFieldValueForAppOption(
						this,getString(R.string.cms_facebook_appOption_id),
						getString(R.string.cms_facebook_appStart_id)
						));
		
		interstitialOnStartFacebook.setAdListener(new InterstitialAdListener(){
			
			@Override
			public void onInterstitialDisplayed(Ad arg0) {

				
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {

				
			}

			@Override
			public void onError(Ad arg0, AdError arg1) {

				CMSMain.showInterstitial(
						CMSFragmentActivity.this,
						CMSFragmentActivity.this.getString(R.string.cms_app_start_id));
			}

			@Override
			public void onAdLoaded(Ad arg0) {

				interstitialOnStartFacebook.show();
			}
			
			@Override
			public void onAdClicked(Ad arg0) {

				
			}
			
		});
		
		interstitialOnStartFacebook.loadAd();
	}
	
	/**
	 * The answers of MaintenanceActivity (2000) and UpdateActivity (3000), as the screens take
	 * them: not trying again closes the screen; updating opens the store, and either answer of
	 * the update screen closes it.
	 */
	void onMaintenanceOrUpdateResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a cancel, is ignored; an OK result is
		// expected to carry an intent.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The maintenance screen closes this one only when tryAgain is present and false; true
		// leaves it open.
		if (requestCode == 2000 && data.hasExtra("tryAgain") && !data.getBooleanExtra("tryAgain", false)) {
			finish();
		} else if (requestCode == 3000 && data.hasExtra("update")) {
			if (data.getBooleanExtra("update", false)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
			finish();
		}
	}

	/**
	 * A new timer for an auto-refresh that a pause stopped: it runs the refresh task's work every
	 * 30 s, as the task's own timer did.
	 */
	static Timer restartRefresh(final TimerTask refresh) {
		// The first run is after 30 s and then every 30 s, on the timer's own thread; callers must
		// cancel the returned timer when pausing again.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				refresh.run();
			}
		}, 30000, 30000);
		return timer;
	}

	/** An exit interstitial of the screen's own, with its listener, loaded at once. */
	void loadScreenInterstitial(InterstitialAdListener listener) {
		InterstitialAd interstitial = new InterstitialAd(this,
				CMSMain.getFieldValueForAppOption(
						this,getString(R.string.cms_facebook_appOption_id),
						getString(R.string.cms_facebook_appexit_id_id)
						));
		interstitial.setAdListener(listener);
		interstitial.loadAd();
	}

	void initialiseInterestial(){

		//------------------------------------------------
		// Exit Interstitial
		if (interstitialFacebook==null){
			
			interstitialFacebook = new InterstitialAd(this,
					CMSMain.getFieldValueForAppOption(
							this,getString(R.string.cms_facebook_appOption_id),
							getString(R.string.cms_facebook_appexit_id_id)
							));

			interstitialFacebook.setAdListener(new InterstitialAdListener(){

				@Override
				public void onInterstitialDisplayed(Ad arg0) {

					// The exit dialog opens over the exit ad while it shows, unless the activity
					// is already finishing.
					if(!CMSFragmentActivity.this.isFinishing()){
						OnAppExitDialog appExitDialog = new OnAppExitDialog(CMSFragmentActivity.this);
						appExitDialog.show();
					}
				}

				@Override
				public void onInterstitialDismissed(Ad arg0) {

					
				}

				@Override
				public void onError(Ad arg0, AdError arg1) {

					
				}

				@Override
				public void onAdLoaded(Ad arg0) {

					
				}

				@Override
				public void onAdClicked(Ad arg0) {

					
				}

			});
			interstitialFacebook.loadAd();
		}

		//------------------------------------------------
		// Interstitial for click
		if(interstitialClickFacebook==null){
			
			// The option is a comma list with whitespace removed; parts that are not numbers are
			// dropped. For example, "3, 7 ,x,5" becomes 3, 5, 7 after the sort.
			String[] clickCounts = CMSMain.getFieldValueForAppOption(
					this,getString(R.string.cms_facebook_appOption_id),
					getString(R.string.cms_facebook_clickFire_id)
					).replaceAll("\\s+","").split(",");
			
			for(int i=0; i<clickCounts.length; i++){
				
				if(isNumeric(clickCounts[i]))
					fireClick.add(Integer.valueOf(clickCounts[i]));
			}
			
			Collections.sort(fireClick);
			
			interstitialClickFacebook = new InterstitialAd(this,
					CMSMain.getFieldValueForAppOption(
							this,getString(R.string.cms_facebook_appOption_id),
							getString(R.string.cms_facebook_click_id)
							));

			interstitialClickFacebook.setAdListener(new InterstitialAdListener(){

				@Override
				public void onInterstitialDisplayed(Ad arg0) {

					// Reloads right after showing, so that an ad is ready for the next count that
					// matches.
					interstitialClickFacebook.loadAd();
				}

				@Override
				public void onInterstitialDismissed(Ad arg0) {

					
				}

				@Override
				public void onError(Ad arg0, AdError arg1) {

					
				}

				@Override
				public void onAdLoaded(Ad arg0) {

					// Fires at most once: the flag is cleared before the call so later loads don't
					// count as clicks.
					if(showClickInterstitialOnLoad){
						showClickInterstitialOnLoad = false;
						showInterstitialClick();
					}
				}

				@Override
				public void onAdClicked(Ad arg0) {

					
				}
			});
			interstitialClickFacebook.loadAd();
		}
	}

	public void showInterstitialClick() {

		// The counter is static on the application class, so clicks add up across every screen.
		UIAplication.clickCount = UIAplication.clickCount + 1;
		
		boolean shouldShow = false;
		
		for(int i=0;i< fireClick.size(); i++){

			int fireTimes = fireClick.get(i);
			if(UIAplication.clickCount == fireTimes){
				
				shouldShow = true;
				// Reaching the largest count resets the counter to 0 and restarts the cycle. With
				// counts 3, 5, 7, ads show at clicks 3, 5 and 7, and the next click is counted as
				// 1. With no counts, nothing ever shows.
				if(i == (fireClick.size()-1))
					UIAplication.clickCount = 0;
				break;
			}
		}
		
		if(shouldShow){
			
			// Falls back to the CMS click interstitial whenever the Facebook one is missing or not
			// loaded yet.
			if(interstitialClickFacebook!=null){
				if(interstitialClickFacebook.isAdLoaded()){
					interstitialClickFacebook.show();
				} else {
					CMSMain.showInterstitial(this,getString(R.string.cms_app_click_id));
				}
			} else {
				CMSMain.showInterstitial(this,getString(R.string.cms_app_click_id));
			}
		}
	}

	/**
	 * True for a whole number as Integer.valueOf reads it: parsing with an integer format and no
	 * grouping must consume the whole, non-empty string.
	 */
	public static boolean isNumeric(String str) {

		// A US integer format without grouping reads only digits and an optional minus sign. "12a"
		// stops at index 2 of 3 and is rejected, "" is rejected by the length check, and "-5"
		// passes.
		NumberFormat formatter = NumberFormat.getIntegerInstance(Locale.US);
		formatter.setGroupingUsed(false);
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);

		return str.length() > 0 && str.length() == pos.getIndex();
	}
	
	@Override
	public void onBackPressed() {

		OnAppExitHelper appExitHelper = new OnAppExitHelper(this);

		// When checkExit is false the exit flow is skipped and the default back handling runs.
		if (appExitHelper.checkExit()){

			// True means CMS consumed the press itself; the dialog then opens only if the exit has
			// already started.
			if(CMSMain.onBackPressed()){
				
				if(this.cmsShouldExit){
					
					OnAppExitDialog appExitDialog = new OnAppExitDialog(CMSFragmentActivity.this);
					appExitDialog.show();
				}
			}else{
				
				// The first unhandled press starts exit: the Facebook exit ad if loaded, else the
				// CMS exit interstitial, else the dialog directly (also before CMS is ready).
				this.cmsShouldExit = true;
				if(interstitialFacebook!=null && interstitialFacebook.isAdLoaded()){
					interstitialFacebook.show();
				}else if (!CMSMain.showInterstitial(
								this,
								getString(R.string.cms_app_exit_id))){
					
					OnAppExitDialog appExitDialog = new OnAppExitDialog(this);
					appExitDialog.show();
				}
			}
		}else{
			
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {

		// Releases every ad this class created before the activity goes away.
		if(adView != null){
			adView.destroy();
		}
		if(interstitialOnStartFacebook!=null){
			interstitialOnStartFacebook.destroy();
		}
		if(interstitialFacebook != null){
			
			interstitialFacebook.destroy();
		}
		if(interstitialClickFacebook != null){
			
			interstitialClickFacebook.destroy();
		}
		super.onDestroy();
	}
}
