/*
 * Tests the screens of a Facebook-signed-in user against the Facebook SDK's Session and Request
 * classes and the game server: friends, leaderboards, achievements and the score post. Each test
 * calls logInFacebookUser first. It starts the server, makes a new session active with the
 * permissions the screen needs, logs in the game user for ME and gives it a balance of 1000.
 * signOut clears the active session after each test, so no session carries over. graph reads Graph
 * paths back so a test can check what a screen posted.
 */
package com.Syrarex.Football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.raltefen.UserParser;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.GameServer;

/** The screens of a user signed in with Facebook (the stand-in's "me" in graph.json). */
public class FacebookUserScreensTest extends ScreenCase {

	/**
	 * Facebook id of the signed-in user, used both for the game login and to find the user's
	 * server account.
	 */
	private static final String ME = "100000000000001";

	/**
	 * Set by logInFacebookUser; null until it runs.
	 */
	private GameServer server;

	/** Signs in on Facebook with the permissions given and logs in to the game with the Facebook id. */
	private void logInFacebookUser(String... permissions) throws Exception {
		server = GameServer.start();
		Session session = new Session(app);
		Session.setActiveSession(session);
		// The permissions requested here are what each screen may use; the achievements and
		// posting tests add publish_actions.
		session.requestNewPublishPermissions(new Session.NewPermissionsRequest(null, Arrays.asList(permissions)));
		// The login must return 1, and afterwards the server has an account under ME, whose
		// balance the next line sets.
		assertEquals(1, new UserParser(app).login(ME, "Robin", "Castell"));
		server.byFacebookId(ME).balance = 1000;
	}

	@After
	public void signOut() {
		Session.setActiveSession(null);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A friend in graph.json who plays the game too. */
	private void playingFriend(String facebookId, String name, float balance) {
		// A friend may already have an account on the server, so one is made only when missing;
		// the balance is set either way.
		if (server.byFacebookId(facebookId) == null) {
			server.newUser(name, facebookId);
		}
		server.byFacebookId(facebookId).balance = balance;
	}

	/** What the Graph stand-in answers for the path; null for an error. */
	private JSONObject graph(String path) {
		// A one-slot array lets the anonymous callback hand its result back, because it may only
		// capture effectively final locals.
		final JSONObject[] answer = new JSONObject[1];
		new Request(Session.getActiveSession(), path, null, HttpMethod.GET, new Request.Callback() {
			public void onCompleted(Response response) {
				answer[0] = response.getError() == null ? response.getGraphObject().getInnerJSONObject() : null;
			}
		}).executeAsync();
		// The callback is delivered through the main looper, so the looper is idled before
		// answer[0] is read; if the callback has not run, null comes back just as for an error.
		shadowOf(Looper.getMainLooper()).idle();
		return answer[0];
	}

	@Test
	public void friendsListRanksTheFriendsWhoPlay() throws Exception {
		logInFacebookUser("public_profile");
		// Ranking is by balance: 5000, then the user's 1000, then 10, so the user is second.
		playingFriend("100000000000002", "Alex Verhoef", 5000);
		playingFriend("100000000000003", "Nina Sorel", 10);
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		// Three rows: the two friends and the user.
		runUntil(() -> friends.listView != null && friends.listView.getChildCount() == 3);
		ListView list = friends.listView;
		assertEquals("Alex Verhoef", text(list.getChildAt(0), R.id.nameT));
		assertEquals("5000.00", text(list.getChildAt(0), R.id.balanceT));
		assertEquals("2", text(list.getChildAt(1), R.id.positionT));
		assertEquals("Robin Castell", text(list.getChildAt(1), R.id.nameT));
		assertEquals("Nina Sorel", text(list.getChildAt(2), R.id.nameT));
		assertEquals(View.GONE, friends.findViewById(R.id.noFriendsT).getVisibility());
	}

	@Test
	public void leaderboardsRankEveryoneAndShowTheUsersPlace() throws Exception {
		logInFacebookUser("public_profile");
		ActivityController<LeaderboardsActivity> controller = Robolectric.buildActivity(LeaderboardsActivity.class);
		// left while loading and back: the server answers once the screen is away
		synchronized (server) {
			// The lock on the server object is held until after pause, so the screen is already
			// away when its request can be answered.
			controller.setup().pause();
		}
		LeaderboardsActivity board = controller.resume().get();
		runUntil(() -> board.listView != null && board.listView.getAdapter() != null);
		int users = board.listView.getAdapter().getCount();
		assertEquals(server.users.size(), users);
		assertEquals(String.valueOf(users), board.allPlayerT.getText().toString());
		assertEquals("Robin Castell", board.playerNameT.getText().toString());
		// The shown position counts from 1, so position - 1 is the user's adapter row; for
		// example, a shown 3 is row 2.
		int position = Integer.valueOf(board.playerPositionT.getText().toString());
		View row = board.listView.getAdapter().getView(position - 1, null, board.listView);
		assertEquals("Robin Castell", text(row, R.id.nameT));
		assertEquals(View.VISIBLE, board.bottomCOntainerL.getVisibility());
	}

	@Test
	public void achievementsListEveryAchievementOnceTheFacebookHelperReturns() throws Exception {
		logInFacebookUser("public_profile", "publish_actions");
		AchievementsActivity achievements = Robolectric.buildActivity(AchievementsActivity.class).setup().get();
		Intent toHelper = shadowOf(achievements).getNextStartedActivity();
		// The helper is started with request type 4. Its result is then handed back by hand with
		// receiveResult, because the two separately built activities are not linked by
		// Robolectric.
		assertEquals(4, toHelper.getIntExtra("typeOfRequest", 0));
		FacebookHelperActivity helper = Robolectric.buildActivity(FacebookHelperActivity.class, toHelper).setup().get();
		runUntil(() -> helper.isFinishing());
		ShadowActivity helperShadow = shadowOf(helper);
		shadowOf(achievements).receiveResult(toHelper, helperShadow.getResultCode(), helperShadow.getResultIntent());
		ListView list = (ListView) achievements.findViewById(R.id.listViewF);
		// Eight achievements in all; the first and the last titles are checked.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("First ticket", text(list.getAdapter().getView(0, null, list), R.id.titleT));
		assertEquals("Social player", text(list.getAdapter().getView(7, null, list), R.id.titleT));
	}

	@Test
	public void theFacebookHelperPostsTheScoreAndCloses() throws Exception {
		logInFacebookUser("public_profile", "publish_actions");
		// Request type 3 with a score extra makes the helper post the score and finish during
		// setup.
		Intent intent = new Intent(app, FacebookHelperActivity.class).putExtra("score", "1000.0")
				.putExtra("typeOfRequest", 3);
		FacebookHelperActivity helper = Robolectric.buildActivity(FacebookHelperActivity.class, intent).setup().get();
		assertTrue(helper.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		// posts get ids counting up from 900001: the newest is the last one that reads
		JSONObject post = null;
		// Each found id is read twice. The loop stops at the first id with no post, leaving post
		// as the last one that read; if none reads, post stays null and the test fails at
		// getString.
		for (int id = 900001; graph(String.valueOf(id)) != null; id++) {
			post = graph(String.valueOf(id));
		}
		assertEquals("1000.0", post.getString("score"));
	}
}
