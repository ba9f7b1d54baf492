/*
 * Loads the user's coin earnings with UserStatsFinancesParser and lists them. onCreate calls
 * create() and then load(), whose background Worker runs request(). On result 1, bind() reads the
 * parsed UserStatsFinances and builds the rows: a header (type 1), seven category rows with icons
 * (type 0) and the total (type 2).
 */
package com.Syrarex.Football;

import android.os.Bundle;
import android.widget.ListView;

import com.helper.FinancesAdapter;
import com.helper.FinancesItem;
import com.models.UserStatsFinances;
import com.raltefen.UserStatsFinancesParser;

import java.util.ArrayList;

/**
 * Where the user's coins came from (finances card): a header, one row per earning category with
 * its icon, and the total.
 */
public class FinancesActivity extends ListScreenActivity
{

	UserStatsFinancesParser parser;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		create(savedInstanceState, R.layout.activity_finances, "financescard.png");

		parser = new UserStatsFinancesParser(this);
		load();
	}

	@Override
	int request() throws Exception
	{
		// Answers the parser's result code, which the base Worker maps to binding, maintenance,
		// update or the no-internet dialog.
		return parser.getUserStatsFinances();
	}

	@Override
	void bind()
	{
		UserStatsFinances finances = parser.getCuurentUserStatsFinances();

		ArrayList<FinancesItem> data = new ArrayList<FinancesItem>();
		data.add(new FinancesItem(UIAplication.tags.meMap.get("financesEarned"), 0, "", 1));
		data.add(item("financesWinTickets", R.drawable.betslip_win_icon, finances.getWinTicketBalance()));
		data.add(item("financesEveryDayTicket", R.drawable.every_day_betslip_field_checkbox_checkt, finances.getEveryDayTicketBalance()));
		data.add(item("financesRefferals", R.drawable.covek, finances.getRefferalsBalance()));
		data.add(item("financesDownloadedApps", R.drawable.coins2, finances.getDownloadedAppsBalance()));
		data.add(item("financesBuyCoins", R.drawable.coins_bought, finances.getBuyCoinsBalance()));
		data.add(item("financesSocialActivity", R.drawable.share_facebook, finances.getSocialActivityBalance()));
		data.add(item("financesOffers", R.drawable.offer_icon2, finances.getOffersBalance()));
		// The total is formatted the same two-decimal way as the rows; the header and the total
		// carry no icon (0).
		data.add(new FinancesItem(UIAplication.tags.meMap.get("financesTotal"), 0, String.format("%1$.2f", finances.getTotal()), 2));

		listView = (ListView) findViewById(R.id.listViewF);
		listView.setAdapter(new FinancesAdapter(this, data));
		showList(listView);
	}

	/**
	 * Turns a balance string into a row. The string is parsed with Float.valueOf and shown with
	 * two decimals in the default locale, so "12.5" becomes "12.50", or "12,50" where the comma is
	 * the separator. A balance that is not a number throws NumberFormatException.
	 */
	FinancesItem item(String tag, int img, String balance)
	{
		return new FinancesItem(UIAplication.tags.meMap.get(tag), img, String.format("%1$.2f", Float.valueOf(balance)), 0);
	}
}
