/*
 * Gives the screen tests their common setup: before each test it starts the GameServer and keeps
 * the application. Its helpers run the main looper while background tasks work, until a condition
 * holds. drawUntil also draws the window at every step so that animations move on, and nextScreen
 * waits for a started activity. clearStarted empties the record of started activities so that the
 * next nextScreen sees only new ones.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.time.Duration;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.raltefen.UserParser;

import server.GameServer;

/** The screen tests' setup: the game server stand-in runs; the screens' tasks are run to an end. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenCase {

	/**
	 * The running application, cast to UIAplication, set anew before each test.
	 */
	protected UIAplication app;

	@Before
	public void startServer() throws Exception {
		GameServer.start();
		app = (UIAplication) RuntimeEnvironment.getApplication();
	}

	protected void logInNewGuest() {
		// login returns 1 when the guest account was created and stored; screens that need a user
		// call this first.
		assertEquals(1, new UserParser(app).login());
	}

	/** Runs the main looper, while the tasks work in the background, until done holds, for at most 10 s. */
	protected void runUntil(Callable<Boolean> done) throws Exception {
		// 200 rounds with a 50 ms sleep give the 10 s bound. The sleep lets background threads
		// progress between the looper runs.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Checks once more so that running out of rounds fails as an assertion.
		assertTrue(done.call());
	}

	/**
	 * Waits for the tasks started so far, and runs their results: AsyncTask runs its tasks one
	 * at a time, so one started now ends after them.
	 */
	protected void finishTasks() throws Exception {
		final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute();
		// FINISHED for this empty task means every task queued before it has also ended. runUntil
		// idles the looper, so their onPostExecute steps have run too.
		runUntil(() -> last.getStatus() == AsyncTask.Status.FINISHED);
	}

	/**
	 * Runs as runUntil does, and draws the screen each step with the clock moved on 50 ms, as a
	 * display draws it: Robolectric draws nothing itself, and layout animations run only while
	 * drawn.
	 */
	protected void drawUntil(Activity screen, final Callable<Boolean> done) throws Exception {
		final View window = screen.getWindow().getDecorView();
		// The canvas takes the window's current size once and is reused for every step.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		runUntil(() -> {
			// idleFor moves the clock on by 50 ms, so delayed posts and animation frames that are
			// due run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// the frame's drawing time, as ViewRootImpl sets it before it draws
			ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			window.draw(canvas);
			return done.call();
		});
	}

	/** Draws the screen until another is started; answers its class name. */
	protected String nextScreen(Activity screen) throws Exception {
		drawUntil(screen, () -> shadowOf(app).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the entry it returns, so the same start is not reported
		// twice.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/** Forgets the screens started so far. */
	protected void clearStarted() {
		// Each call removes one recorded start; the loop ends when none are left.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}
}
