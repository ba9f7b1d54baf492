/*
 * Base for tests that need a known account. Before each test it takes the application, starts the
 * GameServer and creates a user named "Test Player" on it. It then writes that user and its token
 * into UserHelper, so the parsers act as that user without a login request, unlike ServerCase,
 * which logs in a guest.
 */
package com.raltefen;

import android.app.Application;

import com.helper.UserHelper;
import com.models.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;
import server.GameServer.Account;

/** Test setup: the server stand-in running and a new user of it logged in on this device. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	protected Application app;
	protected UserHelper userHelper;
	protected GameServer server;
	protected Account account;

	@Before
	public void logIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		userHelper = new UserHelper(app);
		server = GameServer.start();
		account = server.newUser("Test Player", "");
		userHelper.saveUser(new User(account.id, "", account.name, "", account.balance, ""));
		userHelper.sUT(account.token);
	}
}
