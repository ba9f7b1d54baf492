// Stand-in for the YouTube Android Player API's YouTubeIntents (not served here): a plain ACTION_VIEW
// intent for the video's page; the player options do not apply to it.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

	public static Intent createPlayVideoIntentWithOptions(Context context, String videoId, boolean fullscreen, boolean finishOnEnd) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
	}
}
