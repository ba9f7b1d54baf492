/*
 * request and bind are the two hooks this screen gives ListScreenActivity: request fetches the
 * active offers through the parser, and bind shows the offers that same parser kept. The parser is
 * therefore created before load is called.
 */
package com.Syrarex.Football;

import android.os.Bundle;
import android.widget.ListView;

import com.helper.OffersAdapter;
import com.raltefen.OffersParser;

/**
 * The user's active offers (offers card, earn menu, a new-offer notification through
 * SplashActivity). Splash sends start 1 when the app starts here, and numberTickets.
 */
public class OffersActivity extends ListScreenActivity
{

	OffersParser parser;
	ListView listView;
	int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		create(savedInstanceState, R.layout.activity_list, "offerscard.png");

		Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			if(bundle.containsKey("start"))
				start = bundle.getInt("start");
			if(bundle.containsKey("numberTickets"))
				UIAplication.numTicket = bundle.getInt("numberTickets");
		}

		if(start==1)
			showInterstitialOnStart();

		parser = new OffersParser(this);
		load();
	}

	@Override
	int request()
	{
		return parser.getActiveOffers();
	}

	@Override
	void bind()
	{
		listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new OffersAdapter(this, parser.getOffers()));
		showList(listView);
	}
}
