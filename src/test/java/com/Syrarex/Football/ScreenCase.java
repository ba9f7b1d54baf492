package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.raltefen.UserParser;

import server.GameServer;

/** The screen tests' setup: the game server stand-in runs; the screens' tasks are run to an end. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenCase {

	protected UIAplication app;

	@Before
	public void startServer() throws Exception {
		GameServer.start();
		app = (UIAplication) RuntimeEnvironment.getApplication();
	}

	protected void logInNewGuest() {
		assertEquals(1, new UserParser(app).login());
	}

	/** Runs the main looper, while the tasks work in the background, until done holds, for at most 10 s. */
	protected void runUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}
}
