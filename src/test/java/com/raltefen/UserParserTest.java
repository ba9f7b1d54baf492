/*
 * Tests UserParser: the guest login ServerCase runs, a Facebook login that maps the same Facebook
 * id back to the same user, getServer storing the address the server names, and sendPlatform
 * marking a registration id as saved.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.models.User;

public class UserParserTest extends ServerCase {

	@Test
	public void guestLoginStoresTheUserAndToken() {
		User user = userHelper.loadUser();
		assertTrue(user.getId() > 0);
		assertEquals("", user.getFacebookId());
		assertEquals(1000, user.getBalance(), 0);
		assertTrue(userHelper.gUT().length() > 0);
	}

	@Test
	public void facebookLoginFindsTheSameUserAgain() {
		assertEquals(1, new UserParser(app).login("100000000000001", "Robin", "Castell"));
		int id = userHelper.loadUser().getId();
		// A guest login in between stores a different user, so the last checks show the id comes
		// from the Facebook id and not from what was already stored.
		new UserParser(app).login();
		assertNotEquals(id, userHelper.loadUser().getId());
		assertEquals(1, new UserParser(app).login("100000000000001", "Robin", "Castell"));
		assertEquals(id, userHelper.loadUser().getId());
		assertEquals("Castell", userHelper.loadUser().getLastName());
	}

	@Test
	public void getServerStoresTheServerNamed() {
		server.set("server", "https://localhost/other/");
		try {
			assertEquals(1, new UserParser(app).getServer());
			assertEquals("https://localhost/other/", userHelper.getUserServer());
		} finally {
			server.set("server", "https://localhost/");
			// Both the server setting and the stored address are reset, because a later test's
			// requests would go wherever the stored address points.
			userHelper.setUserServer("https://localhost/");
		}
	}

	@Test
	public void sendPlatformMarksTheIdSaved() {
		assertEquals(1, new UserParser(app).sendPlatform("gcm-registration-id"));
		assertTrue(userHelper.isUserGCMRegIdSaved());
	}
}
