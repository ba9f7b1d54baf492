// Stand-in for the Facebook SDK 3.x native share dialog (com.facebook.widget). The dialog needs
// the Facebook app, which is not here: canPresentShareDialog answers false, so the code takes its
// no-dialog path and nothing is ever presented.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.model.OpenGraphAction;

public class FacebookDialog {

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
	}

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	private FacebookDialog() {
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	/** Never reached (see canPresentShareDialog); the call stays pending. */
	public PendingCall present() {
		return new PendingCall();
	}

	public static class OpenGraphActionDialogBuilder {

		/**
		 * All arguments are ignored here, while the SDK builder rejects null arguments and an
		 * action without the preview property.
		 */
		public OpenGraphActionDialogBuilder(Activity activity, OpenGraphAction action,
				String actionType, String previewPropertyName) {
		}

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}
}
