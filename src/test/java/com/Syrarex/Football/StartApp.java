/*
 * Walks the app as a launcher would start it. It begins from a launcher intent for SplashActivity
 * and builds each next screen from the intent the previous one started. For each screen it prints
 * the number and class and saves a PNG. The walk stops when a screen starts nothing within 200
 * rounds of 50 ms. Native graphics mode makes drawing produce real pixels.
 */
package com.Syrarex.Football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * The start command (README): starts the server stand-in, then the app from SplashActivity as
 * Android starts it, follows it from screen to screen until one stays, prints each screen and
 * writes its screenshot to target/screens/. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServer.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		// A null intent ends the walk; it is null only when the last screen started nothing.
		for (int screen = 1; intent != null; screen++) {
			// asSubclass throws if the started component is not an Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// The started intent is passed on, so the new screen sees its extras.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("screen " + screen + ": " + type.getSimpleName());
			// The intent is cleared so the inner loop can tell whether this screen starts another.
			intent = null;
			// the screen loads and animates, then either opens the next screen or stays
			for (int i = 0; i < 200 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
				intent = shadowOf(activity).getNextStartedActivity();
				// The screenshot is taken once, on round 10, about half a second in. A screen that
				// moves on before then gets no screenshot.
				if (i == 10) {
					screenshot(activity, new File("target/screens", screen + "-" + type.getSimpleName() + ".png"));
				}
			}
		}
	}

	private static void screenshot(Activity activity, File file) throws Exception {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		View view = activity.getWindow().getDecorView();
		// The decor view is measured and laid out to the display size, so it has the full screen
		// size whatever layout it had.
		view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Creates target/screens if it does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot " + file);
	}
}
