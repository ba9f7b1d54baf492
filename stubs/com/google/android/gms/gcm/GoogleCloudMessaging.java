// Stand-in for Google Cloud Messaging (not served here): register answers a registration id made
// once for this install and kept in its preferences; every received intent is a data message.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		SharedPreferences prefs = context.getSharedPreferences("GoogleCloudMessaging", Context.MODE_PRIVATE);
		String regId = prefs.getString("registrationId", "");
		if (regId.length() == 0) {
			regId = UUID.randomUUID().toString();
			prefs.edit().putString("registrationId", regId).commit();
		}
		return regId;
	}

	public String getMessageType(Intent intent) {
		// Always "gcm" here, while the library reads the intent's message_type extra, so the
		// deleted and send-error types never arrive.
		return MESSAGE_TYPE_MESSAGE;
	}
}
