// Stand-in for the Facebook SDK 3.x session (com.facebook), a sign-in stand-in: the served SDK
// needs Facebook's login dialog and servers, which can't be had here. A session opens at once with
// the permissions the code asks for, and is kept in the app's preferences like the SDK's token
// cache, so it is still open after a restart.
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Session {
	private static final String PREFS = "facebook_session";

	private static Session activeSession;

	private final SharedPreferences prefs;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private String accessToken;
	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	/**
	 * A session from the cache: open if one was opened before, otherwise not opened.
	 */
	public Session(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		accessToken = prefs.getString("token", null);
		if (accessToken != null) {
			permissions.addAll(Arrays.asList(TextUtils.split(prefs.getString("permissions", ""), ",")));
			state = SessionState.OPENED;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Makes an active session and opens it with the basic profile permission; the callback hears
	 * OPENED on the main thread.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.addCallback(callback);
		session.grant(Arrays.asList("public_profile"), SessionState.OPENED);
		return session;
	}

	/**
	 * Grants the permissions at once; the callbacks hear OPENED_TOKEN_UPDATED on the main thread.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		grant(newPermissionsRequest.permissions, SessionState.OPENED_TOKEN_UPDATED);
	}

	/** As requestNewPublishPermissions. */
	public void requestNewReadPermissions(NewPermissionsRequest newPermissionsRequest) {
		grant(newPermissionsRequest.permissions, SessionState.OPENED_TOKEN_UPDATED);
	}

	/**
	 * The stand-in starts no login screen, so no activity result is its own.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode,
			Intent data) {
		return false;
	}

	public boolean isOpened() {
		return state != SessionState.CREATED;
	}

	/** The granted permissions; empty when not opened. */
	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void grant(List<String> asked, SessionState newState) {
		for (String permission : asked) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		if (accessToken == null) {
			accessToken = UUID.randomUUID().toString().replace("-", "");
		}
		state = newState;
		prefs.edit().putString("token", accessToken)
				.putString("permissions", TextUtils.join(",", permissions)).commit();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
					callback.call(Session.this, state, null);
				}
			}
		});
	}
}
