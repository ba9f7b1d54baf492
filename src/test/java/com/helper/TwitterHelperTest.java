/*
 * Runs the whole TwitterHelper flow against GameServer and TwitterEndpoints. login starts a
 * browser intent; the test follows the authorization page's redirect itself and hands the callback
 * address to the host as its intent. onResume then completes the login, the host follows, and the
 * host tweets a bitmap. Results come back through Host's callbacks, which the test polls with
 * waitFor.
 */
package com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import server.GameServer;
import server.TwitterEndpoints;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwitterHelperTest {

	/** A ticket screen as the helper sees it: tweets an image when it may. */
	public static class Host extends Activity implements TwitterHelper.OnTwitterLoadFinish {
		/**
		 * Set by the test right after setup, before onTwitterCanTweet can run.
		 */
		TwitterHelper helper;
		/**
		 * Null until the callback arrives, so the test can tell "not yet" apart from false.
		 */
		Boolean followed;
		Boolean tweeted;

		public void onTwitterCanTweet() {
			// Shares a blank 40 by 20 bitmap as the ticket image.
			helper.shareTicketOnTwitter(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		}

		public void onTwitterTweetFinished(boolean status) {
			tweeted = status;
		}

		public void onTwitterAddedFriend(boolean status) {
			followed = status;
		}

		public void onTwitterStartShareing() {
		}
	}

	@Before
	public void setUp() throws Exception {
		GameServer.start();
	}

	@Test
	public void logsInThroughTheBrowserAndTweetsTheTicket() throws Exception {
		final Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.helper = new TwitterHelper(host);
		assertFalse(host.helper.isTwitterLoggedInAlready());
		// The count before this test, so only the tweet this test adds is checked.
		int tweets = TwitterEndpoints.tweets.size();

		host.helper.login();
		// An array lets the anonymous Callable store the intent it finds.
		final Intent[] browser = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (browser[0] = shadowOf(host).getNextStartedActivity()) != null;
			}
		});
		// The browser: the authorization page sends it on to the app's callback address.
		HttpsURLConnection page = (HttpsURLConnection) new URL(browser[0].getDataString()).openConnection();
		// Redirects are not followed so the Location header can be read; the test acts as the
		// browser.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		// The callback address arrives as the activity's intent, as a browser's view intent would
		// deliver it.
		host.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
		assertTrue(host.helper.isTwitterLoggedInAlready());

		host.helper.onResume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return host.tweeted != null;
			}
		});
		assertTrue(host.followed);
		assertTrue(host.tweeted);
		assertEquals(tweets + 1, TwitterEndpoints.tweets.size());
		TwitterEndpoints.Tweet tweet = TwitterEndpoints.tweets.get(tweets);
		assertEquals("My bet slip", tweet.text);
		// A PNG file carries the ASCII letters PNG in bytes 1 to 3 of its signature, so this shows
		// the media sent is a PNG.
		assertEquals("PNG", new String(tweet.media, 1, 3, "ISO-8859-1"));
	}

	/** Runs the main thread until the background work has called back. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of 20 ms, about 10 s. The sleep comes first to give background threads
		// time before callbacks are run.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
