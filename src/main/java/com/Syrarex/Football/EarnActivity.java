/*
 * Lists two fixed ways to earn coins, built on ListScreenActivity without a server load. onCreate
 * calls create() and then bind() directly. A tap opens the offer wall for type 2 and the buy-coins
 * screen for any other type, playing the click sound when the user has sound on.
 */
package com.Syrarex.Football;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.helper.EarnAndReferalItem;
import com.helper.EarnAndRefferalAdapter;

import java.util.ArrayList;

/**
 * The ways to earn coins (earn menu): downloading apps through the offer wall
 * (TapJoyHelperActivity) and buying coins (BuyCoinsActivity). Nothing comes from the server.
 */
public class EarnActivity extends ListScreenActivity
{

	ListView listView;
	ArrayList<EarnAndReferalItem> data = new ArrayList<EarnAndReferalItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		create(savedInstanceState, R.layout.activity_list, "earnEarn");
		bind();
	}

	@Override
	int request()
	{
		// Answers 1, the base class's loaded code; there is nothing to fetch here.
		return 1;
	}

	@Override
	void bind()
	{
		// The last argument is the row type that the click handler branches on: 2 for the offer
		// wall, 3 for buying coins.
		data.add(new EarnAndReferalItem(UIAplication.tags.meMap.get("earnDownloadApps"), "", R.drawable.coins2, 2));
		data.add(new EarnAndReferalItem(UIAplication.tags.meMap.get("earnBuyCoins"), "", R.drawable.coins_bought, 3));

		listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new EarnAndRefferalAdapter(this, data));
		listView.setSoundEffectsEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();

				// position is used as an index into data, the same list handed to the adapter, and
				// any type but 2 goes to buying coins.
				if(data.get(position).getType()==2)
				{
					EasyTracker.getInstance(EarnActivity.this).send(MapBuilder.createEvent("ui_action", "click_item_earn_screan", "downloadApps", null).build());
					startActivity(new Intent(EarnActivity.this, TapJoyHelperActivity.class));
				}
				else
				{
					EasyTracker.getInstance(EarnActivity.this).send(MapBuilder.createEvent("ui_action", "click_item_earn_screan", "buyCoins", null).build());
					startActivity(new Intent(EarnActivity.this, BuyCoinsActivity.class));
				}
			}
		});
		// The rows slide in with the base class's list animation and swoosh.
		showList(listView);
	}
}
