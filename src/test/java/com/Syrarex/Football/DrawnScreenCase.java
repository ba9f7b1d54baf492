package com.Syrarex.Football;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

/** Screens whose next step waits for a layout animation's end: their frames are drawn as time passes. */
public abstract class DrawnScreenCase extends ScreenCase {

	/** Draws the activity's window every 50 ms of the clock until done holds, for at most 200 frames. */
	protected void drawUntil(Activity activity, Callable<Boolean> done) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 200 && !done.call(); i++) {
			// the time the views animate by, which the window sets before each frame it draws
			ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			decor.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.call());
	}
}
