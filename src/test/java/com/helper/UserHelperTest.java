/*
 * Checks UserHelper's stored values: pending amounts add up and reset one by one, getFromPreff has
 * its defaults, the server falls back to R.string.rootAddress, and isRate works. A second
 * UserHelper on the same application reads what the first wrote, showing the values live in
 * storage rather than in the object.
 */
package com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.bookie.tennis.R;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

	private Application app;
	private UserHelper userHelper;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		userHelper = new UserHelper(app);
	}

	/** What is earned offline is sent later by UserStatsFinancesParser, then reset. */
	@Test
	public void pendingAmountsAddUpAndResetToZero() {
		// 30 + 12 = 42 for one amount, and 2000 + 7000 = 9000 for another.
		userHelper.addTUSAOfDA(30);
		userHelper.addTUSAOfDA(12);
		userHelper.aTUSAOBC(2000);
		userHelper.aTUSAOBC(7000);
		userHelper.aTUSAOSA(5);
		assertEquals(42, new UserHelper(app).loadUSADA());
		assertEquals(9000, userHelper.lUSAtOBC());
		assertEquals(5, userHelper.lUSAOSA());

		// Resetting one amount leaves the others untouched: 9000 is still read after it.
		userHelper.rUSAODA();
		assertEquals(0, userHelper.loadUSADA());
		assertEquals(9000, userHelper.lUSAtOBC());
		userHelper.rUSAOBC();
		userHelper.rUSAOSA();
		assertEquals(0, userHelper.lUSAtOBC());
		assertEquals(0, userHelper.lUSAOSA());
	}

	/** The removal jobs read "0" as "nothing pending". */
	@Test
	public void pendingRemovalsAnswerZeroWhenAbsentOtherKeysEmpty() {
		// Absent removal keys read as "0", while other absent keys read as an empty string.
		assertEquals("0", userHelper.getFromPreff("ttid"));
		assertEquals("0", userHelper.getFromPreff("tgid"));
		assertEquals("0", userHelper.getFromPreff("tuov"));
		assertEquals("", userHelper.getFromPreff("numberTickets"));

		userHelper.saveToPreff("ttid", "12;14");
		assertEquals("12;14", userHelper.getFromPreff("ttid"));
		userHelper.saveToPreff("minStake", "2.5");
		// getFromPreffDouble parses the stored string "2.5" as a number.
		assertEquals(2.5, userHelper.getFromPreffDouble("minStake"), 0);
	}

	@Test
	public void serverFallsBackToRootAddressUntilOneIsStored() {
		assertEquals(app.getString(R.string.rootAddress), userHelper.getUserServer());
		userHelper.setUserServer("https://localhost/game/");
		assertEquals("https://localhost/game/", new UserHelper(app).getUserServer());
	}

	/** Written as RateActivity writes it. */
	@Test
	public void isRateReadsWhatRateActivityWrites() {
		assertFalse(userHelper.isRate());
		// Written with commit to the preferences named after the package, under the key "rate".
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("rate", true).commit();
		assertTrue(userHelper.isRate());
	}
}
