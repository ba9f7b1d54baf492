/*
 * Handles GCM intents delivered by GcmBroadcastReceiver on a worker thread, turning data messages
 * that carry both a message text and a notification id into a system notification. The id picks
 * the notification sound and decides whether the notification replaces an earlier one. Every
 * handled intent ends with completeWakefulIntent, releasing the wake lock the receiver took.
 */
package com.helper;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.Syrarex.Football.SplashActivity;
import com.bookie.tennis.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class GcmIntentService extends IntentService {

	public static final int NOTIFICATION_ID = 1;
	public static final String TAG = "GCM Demo";
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Send-error and deleted message types pass through with no action.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				
				// Both keys must be present; the id arrives as a string, and Integer.valueOf
				// throws NumberFormatException if it is not numeric.
				if (extras.containsKey("bookie_message") && extras.containsKey("bookie_notification_id"))
					sendNotification(extras.getString("bookie_message"), Integer.valueOf(extras.getString("bookie_notification_id")));
				
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg, int id) {

		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Bundle b = new Bundle();
		b.putInt("notificationId", id);
		Random random = new Random();
		
		Intent intent = new Intent(this, SplashActivity.class);
		intent.putExtras(b);
		// A varying action makes each intent distinct when PendingIntent matches intents, since
		// extras are ignored in that match, so a new notification does not reuse an earlier
		// PendingIntent with its old extras; e.g. "Bet won" becomes "Betwon" plus a number from 0
		// to 999.
		intent.setAction(msg.replace(" ", "") + String.valueOf(random.nextInt(1000)));
		
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		mBuilder.setLights(Color.BLUE, 2000, 250);
		
		// Ids 0, 100 and 200 each get their own raw sound and all other ids get new_offer; this
		// replaces the default sound set on the builder.
		Uri path = null;
		if (id == 0)
			path = Uri.parse("android.resource://" + this.getPackageName() + "/raw/complete_offer");
		else if (id == 100)
			path = Uri.parse("android.resource://" + this.getPackageName() + "/raw/betslip_finished");
		else if (id == 200)
			path = Uri.parse("android.resource://" + this.getPackageName() + "/raw/custom_notif");
		else
			path = Uri.parse("android.resource://" + this.getPackageName() + "/raw/new_offer");
		
		if (path != null)
			mBuilder.setSound(path);

		// Id 0 posts under a random id from 1000 to 50000999, so such notifications stack; any
		// other id replaces an earlier notification with the same id.
		if (id == 0)
			mNotificationManager.notify(random.nextInt(50000000) + 1000, mBuilder.build());
		else
			mNotificationManager.notify(id, mBuilder.build());
		
	}
}
