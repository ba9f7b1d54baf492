/*
 * Base for parser tests that start as a guest. Before each test it starts the GameServer, takes
 * Robolectric's application and logs in through UserParser.login(). The login asserts 1, so a
 * failed login stops the test during setup.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.helper.UserHelper;

import server.GameServer;

/** The parser tests' setup: the game server stand-in runs, and a fresh guest is logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

	protected GameServer server;
	protected Application app;
	protected UserHelper userHelper;

	@Before
	public void logInNewGuest() throws Exception {
		server = GameServer.start();
		app = RuntimeEnvironment.getApplication();
		userHelper = new UserHelper(app);
		assertEquals(1, new UserParser(app).login());
	}
}
