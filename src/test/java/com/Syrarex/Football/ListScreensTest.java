/*
 * Opens the list screens for the account that ServerTestCase provides, after putting values on
 * that account, and checks the rows their adapters build. open builds a screen and idles the main
 * looper until its list has an adapter. Rows are then built through getView, so they need no
 * layout.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltefen.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The offers, finances, statistics, earn and referral screens list what the server stand-in holds. */
public class ListScreensTest extends ServerTestCase {

	private <T extends Activity> ListView open(Class<T> screen, Intent intent, int listId) throws Exception {
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		ListView list = (ListView) activity.findViewById(listId);
		// Up to 200 rounds of 10 ms, about two seconds; if no adapter arrives, the list is
		// returned without one and the caller's first adapter call fails.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return list;
	}

	private ListView open(Class<? extends Activity> screen, int listId) throws Exception {
		return open(screen, new Intent(app, screen), listId);
	}

	private String text(ListView list, int row, int textId) {
		// A null convertView gives a fresh row for any position, even one that is not on screen.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(textId)).getText().toString();
	}

	@Test
	public void offersListTheActiveOffers() throws Exception {
		// The screen stores the numberTickets extra, 4, in UIAplication.numTicket, as the last
		// assert checks.
		Intent intent = new Intent(app, OffersActivity.class).putExtra("start", 1).putExtra("numberTickets", 4);
		ListView list = open(OffersActivity.class, intent, R.id.listView1);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Place 5 tickets this week and earn 200 coins", text(list, 1, R.id.titleT));
		// Progress reads as tickets placed over tickets needed.
		assertEquals("1/5", text(list, 1, R.id.progresT));
		assertEquals("Free", text(list, 3, R.id.progresT));
		assertEquals(4, UIAplication.numTicket);
	}

	@Test
	public void financesListEachEarningAndTheTotal() throws Exception {
		// Account values are strings on the server and are shown with two decimals.
		account.values.put("buyCoinsBalance", "2000");
		account.values.put("winTicketBalance", "12.5");
		ListView list = open(FinancesActivity.class, R.id.listViewF);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("Coins earned", text(list, 0, R.id.titleT));
		assertEquals("12.50", text(list, 1, R.id.balanceT));
		assertEquals("Bought coins", text(list, 5, R.id.titleT));
		assertEquals("2000.00", text(list, 5, R.id.balanceT));
		// The last row is the total: 2000 bought plus 12.5 won gives 2012.50, so the other rows
		// add nothing here.
		assertEquals("2012.50", text(list, 8, R.id.balanceT));
	}

	@Test
	public void statisticsListTicketsCoinsAndBalance() throws Exception {
		account.values.put("numberOfTicket", "3");
		account.values.put("numberOfWinTicket", "1");
		account.values.put("numberOfLoseTicket", "2");
		account.values.put("moneySpentBalance", "40");
		ListView list = open(StatisticsActivity.class, R.id.listView1);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Bet slips won", text(list, 1, R.id.tekstT));
		assertEquals("1", text(list, 1, R.id.tekstSmallT));
		assertEquals("2", text(list, 2, R.id.tekstSmallT));
		assertEquals("40.00", text(list, 3, R.id.tekstSmallT));
		// The last row is the account's balance of 1000.
		assertEquals("1000.00", text(list, 4, R.id.tekstSmallT));
	}

	@Test
	public void earnRowsOpenTheOfferWallAndTheCoinShop() throws Exception {
		ListView list = open(EarnActivity.class, R.id.listView1);
		assertEquals("Download apps and earn coins", text(list, 0, R.id.titleEarnT));
		// A null view still reaches the list's item click listener with position 0.
		list.performItemClick(null, 0, 0);
		Activity activity = (Activity) list.getContext();
		// The list's context is the earn activity, whose recorded starts are read here.
		assertEquals(TapJoyHelperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Buy coins", text(list, 1, R.id.titleEarnT));
		list.performItemClick(null, 1, 1);
		assertEquals(BuyCoinsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void referralsShowHowAndTheUsersCount() throws Exception {
		account.values.put("numberOfRefferals", "2");
		// The count shown at the bottom comes from numberOfRefferals on the server account.
		ListView list = open(RefferalActivity.class, new Intent(app, RefferalActivity.class).putExtra("start", 1), R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		// The first row's text is looked up from the refferalInfo1 tag, so the check follows the
		// app's text table rather than a fixed string.
		assertEquals(UIAplication.tags.meMap.get("refferalInfo1"), text(list, 0, R.id.titleRefT));
		Activity activity = (Activity) list.getContext();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomContainerL).getVisibility());
		assertEquals("2", ((TextView) activity.findViewById(R.id.refferalsT)).getText().toString());
	}
}
