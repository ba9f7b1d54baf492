/*
 * onCreate sets up the list screen, reads start, styles the bottom count texts and, for start 1,
 * plays the header animation with a sound, then calls load once the parser exists. request
 * refreshes the start info. bind builds three fixed rows from tags and fills and reveals the
 * bottom count bar.
 */
package com.Syrarex.Football;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.helper.EarnAndReferalItem;
import com.helper.EarnAndRefferalAdapter;
import com.helper.Fonts;
import com.raltefen.StartInfoParser;

import java.util.ArrayList;

/**
 * The referral screen (referrals card): how referrals work, and at the bottom the user's number of
 * referrals (UIAplication.numRefferals), which getStartInfo brings up to date. With start 1 (the
 * profile card) the header slides in.
 */
public class RefferalActivity extends ListScreenActivity
{

	StartInfoParser parser;
	ListView listView;
	LinearLayout containerL, bottomContainerL;
	TextView refferalsLabelT, refferalsT;
	int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		create(savedInstanceState, R.layout.activity_refferal, "refferalscard.png");

		Bundle bundle = getIntent().getExtras();
		// Without extras start stays 0, and the header doesn't animate.
		if(bundle!=null && bundle.containsKey("start"))
			start = bundle.getInt("start");

		Fonts fonts = new Fonts(this);
		containerL = (LinearLayout) findViewById(R.id.containerL);
		bottomContainerL = (LinearLayout) findViewById(R.id.bottomContainerL);
		refferalsLabelT = (TextView) findViewById(R.id.refferalsLabelT);
		refferalsT = (TextView) findViewById(R.id.refferalsT);
		refferalsLabelT.setTypeface(fonts.font);
		refferalsT.setTypeface(fonts.fontBold);

		if(start==1)
		{
			containerL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_top_show_blue_header));
			if(userHelper.loadUserSound() && appState!=null)
				appState.soundMenager.playLockup();
		}

		parser = new StartInfoParser(this);
		load();
	}

	@Override
	int request()
	{
		return parser.getStartInfo(false);
	}

	@Override
	void bind()
	{
		ArrayList<EarnAndReferalItem> data = new ArrayList<EarnAndReferalItem>();
		// The rows come from the tags map, not from the request; each gets an empty second text, 0
		// and 1, which are passed to EarnAndRefferalAdapter as they are.
		for(String tag : new String[] { "refferalInfo1", "refferalInfo2", "refferalInfo3" })
			data.add(new EarnAndReferalItem(UIAplication.tags.meMap.get(tag), "", 0, 1));

		listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new EarnAndRefferalAdapter(this, data));
		showList(listView);

		refferalsLabelT.setText(UIAplication.tags.meMap.get("refferalCount"));
		// Read after request has run, so it shows the count the start info just brought.
		refferalsT.setText(String.valueOf(UIAplication.numRefferals));
		// Shown only once the count is filled in, then slid up from the bottom with the lockup
		// sound.
		bottomContainerL.setVisibility(View.VISIBLE);
		bottomContainerL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_bottom_show));

		if(userHelper.loadUserSound() && appState!=null)
			appState.soundMenager.playLockup();
	}
}
