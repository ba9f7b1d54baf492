/*
 * Shows the user's achievements in a list. On create it starts FacebookHelperActivity with request
 * type 4 under request code 5500. Whatever result comes back, it reloads the achievements,
 * flattens their groups into one list and binds that list to the ListView. The rows appear with a
 * fade-and-slide animation that plays a swoosh sound. The title is set again from the tag map on
 * every resume.
 */
package com.Syrarex.Football;

import android.content.Intent;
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

import com.helper.AchievementsAdapter;
import com.helper.AutoResizeTextView;
import com.helper.UserHelper;
import com.models.Achievement;
import com.raltefen.AchievementsParser;

import java.util.ArrayList;

public class AchievementsActivity extends CMSFragmentActivity {

	UIAplication appState;
	UserHelper userHelper;

	AchievementsParser parser;
	AchievementsAdapter adapter;
	ListView listView;
	ArrayList<Achievement> data = new ArrayList<Achievement>();

	ImageView profileI;

	@Override
	protected void onCreate(Bundle savedInstanceState){

		// Must be set before super.onCreate: once the base class's click interstitial first loads,
		// this screen's opening then counts as one click.
		showClickInterstitialOnLoad = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievements);

		appState = (UIAplication) this.getApplication();
		profileI = (ImageView) findViewById(R.id.profileI);
		profileI.setImageResource(R.drawable.profile_button_selected);

		userHelper = new UserHelper(this);
		parser = new AchievementsParser(this);

		Intent facebookIntent = new Intent(AchievementsActivity.this,
				FacebookHelperActivity.class);
		facebookIntent.putExtra("typeOfRequest", 4);
		// The list is only filled in onActivityResult, so it stays empty until the helper activity
		// returns.
		AchievementsActivity.this.startActivityForResult(facebookIntent, 5500);
	}

	@Override
	protected void onResume(){

		super.onResume();
		// Without the application state the tag map and sound manager can't be relied on, so the
		// screen closes instead.
		if (appState == null) {
			this.finish();
		} else {

			AutoResizeTextView titleT = (AutoResizeTextView) findViewById(R.id.titleT);
			titleT.setText(UIAplication.tags.meMap.get("achievementscard.png"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

			// Cleared first so that each result replaces the rows; otherwise a second result would
			// append duplicates.
			data.clear();

			// A load failure is only printed, and the list is then built from whatever getData
			// still holds.
			try {
				parser.loadAchievements();
			} catch (Exception e) {

				e.printStackTrace();
			}

			// Keeps group order, then the order of achievements within each group.
			for (int i = 0; i < parser.getData().size(); i++) {
				for (int j = 0; j < parser.getData().get(i)
						.getAchievements().size(); j++) {

					data.add(parser.getData().get(i).getAchievements()
							.get(j));
				}
			}

			listView = (ListView) findViewById(R.id.listViewF);
			adapter = new AchievementsAdapter(this,
					R.layout.achievement_item, data);
			listView.setAdapter(adapter);

			AnimationSet set = new AnimationSet(true);

			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(100);
			set.addAnimation(animation);

			// Each row starts one of its own heights above its place (-1.0 relative to self) and
			// slides down to it.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);

			animation.setDuration(100);
			set.addAnimation(animation);

			// A delay of 0.5 starts each row half an animation (50 ms) after the one before it, so
			// rows cascade.
			LayoutAnimationController controller = new LayoutAnimationController(
					set, 0.5f);

			listView.setVisibility(View.VISIBLE);
			listView.setLayoutAnimation(controller);
			listView.setLayoutAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					// The sound plays only when the user's sound setting is on and the application
					// state exists.
					if (userHelper.loadUserSound()) {
						if (appState != null) {
							appState.soundMenager.playSwooshin();
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
		}
}
