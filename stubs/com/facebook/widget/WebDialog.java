// Stand-in for the Facebook SDK 3.x web dialog (com.facebook.widget), a sign-in stand-in: the
// requests dialog needs Facebook's servers. It completes at once, as if the user sent the request
// to every suggested friend: "request" holds a new id and "to[i]" the suggested ids.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	private final Bundle parameters;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Bundle parameters, OnCompleteListener listener) {
		this.parameters = parameters;
		this.listener = listener;
	}

	/** Completes on the main thread. */
	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle values = new Bundle();
				values.putString("request", String.valueOf(System.currentTimeMillis()));
				String suggestions = parameters.getString("suggestions");
				if (!TextUtils.isEmpty(suggestions)) {
					String[] ids = suggestions.split(",");
					for (int i = 0; i < ids.length; i++) {
						values.putString("to[" + i + "]", ids[i]);
					}
				}
				// The error is always null here, so no cancel or failure is ever reported, while
				// the SDK passes an exception when the user closes the dialog.
				listener.onComplete(values, null);
			}
		});
	}

	public static class RequestsDialogBuilder {
		private final Bundle parameters;
		private OnCompleteListener listener;

		/**
		 * context and session are ignored here, so no open session is needed, unlike the SDK
		 * builder.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(parameters, listener);
		}
	}
}
