/*
 * Follows a push message from its broadcast to a notification and back into the app. The ordered
 * broadcast is expected to start GcmIntentService. Robolectric only records started services, so
 * the test builds the service from the recorded intent. It then waits for notification 100 and
 * fires the notification's content intent.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.helper.GcmIntentService;

public class GcmNotificationTest extends ScreenCase {

	@Test
	public void aMessageNotifiesAndItsTapOpensTheSplash() throws Exception {
		// The notification id is sent as the string "100" and comes back as the notification's int
		// id 100.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("bookie_message", "Your bet slip is finished").putExtra("bookie_notification_id", "100");
		app.sendOrderedBroadcast(message, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent handed = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), handed.getComponent().getClassName());
		// startCommand with flags 0 and start id 1 runs the service's onStartCommand with the
		// handed intent.
		Robolectric.buildService(GcmIntentService.class, handed).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		runUntil(() -> shadowOf(manager).getNotification(100) != null);
		Notification notification = shadowOf(manager).getNotification(100);
		assertEquals("Your bet slip is finished", shadowOf(notification).getContentText());

		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
		// The tap carries the id to the splash screen as an int extra; -1 would mean the extra is
		// missing.
		assertEquals(100, opened.getIntExtra("notificationId", -1));
	}
}
