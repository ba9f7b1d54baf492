package com.Syrarex.Football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.time.Duration;

import org.robolectric.util.ReflectionHelpers;

/**
 * Follows the app from screen to screen. The clock moves on and the screen is drawn frame by frame
 * as a display draws it (Robolectric draws nothing itself, and layout animations run only while
 * drawn), so animations and timers end.
 */
public abstract class FlowCase extends ScreenCase {

	/** Runs and draws the screen 100 ms at a time until another is started; answers its class name. */
	protected String nextScreen(Activity screen) throws Exception {
		final View window = screen.getWindow().getDecorView();
		final Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		runUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// the frame's drawing time, as ViewRootImpl sets it before it draws
			ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			window.draw(canvas);
			return shadowOf(app).peekNextStartedActivity() != null;
		});
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/** Forgets the screens started so far. */
	protected void clearStarted() {
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}
}
