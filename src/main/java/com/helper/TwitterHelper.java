/*
 * Runs the OAuth login and the tweet as AsyncTasks, each reporting to the host Activity through
 * OnTwitterLoadFinish on the main thread. State between steps lives in preferences, not in fields.
 * login stores the request token and secret. onResume trades them, plus the callback's verifier,
 * for the access token and secret. twitter() builds a fresh client from the stored values on every
 * call, so each request sees whatever was stored last.
 */
package com.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.Syrarex.Football.UIAplication;
import com.bookie.tennis.R;

/**
 * Twitter login and bet slip sharing for the ticket screens, on twitter4j with the addresses of
 * the twitter_* settings. Login goes through the browser, whose authorization page sends the user
 * back to R.string.twitter_callback; the manifest routes that address to the ticket screens and
 * onResume finishes the login from it. The Activity passed in must implement OnTwitterLoadFinish.
 * The access token is kept in the user's preferences.
 */
public class TwitterHelper {

	public interface OnTwitterLoadFinish {
		void onTwitterCanTweet();

		void onTwitterTweetFinished(boolean status);

		void onTwitterAddedFriend(boolean status);

		void onTwitterStartShareing();
	}

	Activity activity;
	OnTwitterLoadFinish mListener;
	UserHelper userHelper;

	public TwitterHelper(Activity activity) {
		this.activity = activity;
		mListener = (OnTwitterLoadFinish) activity;
		userHelper = new UserHelper(activity);
	}

	/**
	 * True once the access token is stored, and also when the screen was opened by the login
	 * callback: onResume then gets the token first.
	 */
	public boolean isTwitterLoggedInAlready() {
		return userHelper.getFromPreff("twitterToken").length() > 0 || verifier() != null;
	}

	/** Gets a request token and opens its authorization page in the browser. */
	public void login() {
		new AsyncTask<Void, Void, RequestToken>() {
			protected RequestToken doInBackground(Void... params) {
				try {
					return twitter().getOAuthRequestToken(activity.getString(R.string.twitter_callback));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			protected void onPostExecute(RequestToken requestToken) {
				if (requestToken != null) {
					// Stored because the browser takes the user out of the app; onResume, possibly
					// in a new Activity instance, needs the token and its secret to ask for the
					// access token.
					userHelper.saveToPreff("twitterRequestToken", requestToken.getToken());
					userHelper.saveToPreff("twitterRequestSecret", requestToken.getTokenSecret());
					// RequestToken.getAuthorizationURL reads twitter4j's global settings, not these.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity
							.getString(R.string.twitter_authorization_url)
							+ "?oauth_token=" + requestToken.getToken())));
				}
			}
		}.execute();
	}

	/**
	 * Finishes a login that came back through the callback (stores the access token and follows
	 * the game's account, reported by onTwitterAddedFriend), then lets the host tweet
	 * (onTwitterCanTweet). A failed login ends with onTwitterTweetFinished(false).
	 */
	public void onResume() {
		// There are two ways in: a stored access token (already logged in, nothing to fetch) or a
		// callback carrying a verifier (a login to finish). With neither, no login is pending and
		// the host hears nothing.
		final String verifier = verifier();
		if (userHelper.getFromPreff("twitterToken").length() == 0 && verifier == null) {
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {
			// Stays null when the token was already stored, so onTwitterAddedFriend fires only
			// right after a fresh login.
			Boolean followed;

			protected Boolean doInBackground(Void... params) {
				if (userHelper.getFromPreff("twitterToken").length() > 0) {
					return true;
				}
				try {
					AccessToken accessToken = twitter().getOAuthAccessToken(
							new RequestToken(userHelper.getFromPreff("twitterRequestToken"),
									userHelper.getFromPreff("twitterRequestSecret")), verifier);
					// Saved before createFriendship because twitter() reads the token from
					// preferences; the follow call below builds its client with it.
					userHelper.saveToPreff("twitterToken", accessToken.getToken());
					userHelper.saveToPreff("twitterSecret", accessToken.getTokenSecret());
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				// A failed follow is reported through followed but does not undo the login, which
				// still returns true.
				try {
					twitter().createFriendship(activity.getString(R.string.twitter_follow));
					followed = true;
				} catch (Exception e) {
					e.printStackTrace();
					followed = false;
				}
				return true;
			}

			protected void onPostExecute(Boolean loggedIn) {
				if (followed != null) {
					mListener.onTwitterAddedFriend(followed);
				}
				if (loggedIn) {
					mListener.onTwitterCanTweet();
				} else {
					mListener.onTwitterTweetFinished(false);
				}
			}
		}.execute();
	}

	/** Tweets the ticket image (as PNG) with the bet slip title; onTwitterTweetFinished reports. */
	public void shareTicketOnTwitter(final Bitmap bitmap) {
		// Called at once on the calling thread, before the upload starts, so the host can show
		// progress.
		mListener.onTwitterStartShareing();
		final String text = UIAplication.tags.meMap.get("facebookStoryTitle");
		new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				try {
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument has no effect; the bytes are then
					// wrapped in a stream for the media upload.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
					StatusUpdate status = new StatusUpdate(text);
					status.setMedia("betslip.png", new ByteArrayInputStream(png.toByteArray()));
					twitter().updateStatus(status);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			protected void onPostExecute(Boolean result) {
				mListener.onTwitterTweetFinished(result);
			}
		}.execute();
	}

	/** The oauth_verifier of the login callback that opened the screen, or null. */
	private String verifier() {
		// Reads the Intent that opened the screen; only data starting with the callback address
		// counts, and any other data gives null.
		Uri uri = activity.getIntent().getData();
		if (uri != null && uri.toString().startsWith(activity.getString(R.string.twitter_callback))) {
			return uri.getQueryParameter("oauth_verifier");
		}
		return null;
	}

	/** A client on the twitter_* settings, with the user's access token once stored. */
	private Twitter twitter() {
		// Every endpoint comes from string resources, so the client never falls back to
		// twitter4j's default addresses.
		ConfigurationBuilder builder = new ConfigurationBuilder()
				.setOAuthConsumerKey(activity.getString(R.string.twitter_consumer_key))
				.setOAuthConsumerSecret(activity.getString(R.string.twitter_consumer_secret))
				.setOAuthRequestTokenURL(activity.getString(R.string.twitter_request_token_url))
				.setOAuthAuthorizationURL(activity.getString(R.string.twitter_authorization_url))
				.setOAuthAccessTokenURL(activity.getString(R.string.twitter_access_token_url))
				.setRestBaseURL(activity.getString(R.string.twitter_rest_url))
				.setUploadBaseURL(activity.getString(R.string.twitter_upload_url));
		// Before login the client carries only the consumer key and secret, which is what the
		// request-token and access-token calls need.
		if (userHelper.getFromPreff("twitterToken").length() > 0) {
			builder.setOAuthAccessToken(userHelper.getFromPreff("twitterToken"))
					.setOAuthAccessTokenSecret(userHelper.getFromPreff("twitterSecret"));
		}
		return new TwitterFactory(builder.build()).getInstance();
	}
}
