/*
 * The parser is made before load so that request can use it. bind reads the stats the same parser
 * kept and builds five rows, each a tag text, an icon name and a value, for SettingsAdapter.
 */
package com.Syrarex.Football;

import android.os.Bundle;
import android.widget.ListView;

import com.helper.SettingsAdapter;
import com.helper.SettingsItem;
import com.models.UserStatsFinances;
import com.raltefen.UserStatsFinancesParser;

import java.util.ArrayList;

/**
 * The user's statistics (statistics card): bet slips placed, won and lost, coins spent and the
 * balance, each a row with its icon and value.
 */
public class StatisticsActivity extends ListScreenActivity
{

	UserStatsFinancesParser parser;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		create(savedInstanceState, R.layout.activity_list, "statisticscard.png");

		parser = new UserStatsFinancesParser(this);
		load();
	}

	@Override
	int request() throws Exception
	{
		return parser.getUserStatsFinances();
	}

	@Override
	void bind()
	{
		UserStatsFinances stats = parser.getCuurentUserStatsFinances();

		ArrayList<SettingsItem> data = new ArrayList<SettingsItem>();
		data.add(new SettingsItem(UIAplication.tags.meMap.get("statisticsTickets"), "betslip_h_a_tab_betslip_icon", stats.getNumberOfTicket()));
		data.add(new SettingsItem(UIAplication.tags.meMap.get("statisticsWon"), "betslip_h_a_tab_win_icon", stats.getNumberOfWinTicket()));
		data.add(new SettingsItem(UIAplication.tags.meMap.get("statisticsLost"), "betslip_h_a_tab_lose_icon", stats.getNumberOfLoseTicket()));
		// Money values are formatted with two decimals, for example 12.5 as 12.50; String.format
		// uses the default locale, so the decimal separator may be a comma.
		data.add(new SettingsItem(UIAplication.tags.meMap.get("statisticsSpent"), "coins3", String.format("%1$.2f", Float.valueOf(stats.getMoneySpentBalance()))));
		data.add(new SettingsItem(UIAplication.tags.meMap.get("statisticsBalance"), "coins4", String.format("%1$.2f", Float.valueOf(stats.getBalance()))));

		listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new SettingsAdapter(this, R.layout.settings_item, data, 1));
		showList(listView);
	}
}
