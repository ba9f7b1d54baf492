/*
 * getServer reads the server element's address, and login reads the user element's id, names and
 * token. Each result is stored only on a reply of 1.
 */
package com.raltefen;

import android.content.Context;

import com.models.User;

import org.xml.sax.Attributes;

/**
 * The user's account: the login (login.php) as a guest or with a Facebook id and name, which stores
 * the user and the token; the server the user is served by (getServer.php), which every later
 * request goes to; the GCM registration id (sendPlatform.php).
 */
public class UserParser extends ServerParser {

	private String server = "";
	private User loggedIn;
	private String token = "";

	public UserParser(Context cont) {
		super(cont);
	}

	public int getServer() {
		int result = request("getServer.php");
		// An empty address is not stored, so the previously stored server stays in use.
		if (result == 1 && server.length() > 0) {
			userhelper.setUserServer(server);
		}
		return result;
	}

	public int sendPlatform(String regId) {
		int result = request("sendPlatform.php", "regId", regId);
		if (result == 1) {
			userhelper.setIsUserGCMRegIdSaved(true);
		}
		return result;
	}

	/** As a guest: a new user with no Facebook id. */
	public int login() {
		return login("", "", "");
	}

	/** A Facebook id the server knows logs that user in again. */
	public int login(String facebookId, String firstName, String lastName) {
		// Goes through requestWithoutUser, so no userId or token is sent.
		int result = requestWithoutUser("login.php", "facebookId", facebookId, "firstName", firstName,
				"lastName", lastName);
		if (result == 1) {
			// The user and the token both come from the same user element of this reply.
			userhelper.saveUser(loggedIn);
			userhelper.sUT(token);
		}
		return result;
	}

	@Override
	protected void element(String name, Attributes a) {
		if (name.equalsIgnoreCase("server")) {
			server = a.getValue("address");
		} else if (name.equalsIgnoreCase("user")) {
			// The balance comes from the message element parsed earlier in the same reply; the
			// position is blank.
			loggedIn = new User(GamesParser.number(a, "id"), a.getValue("facebookId"), a.getValue("firstName"),
					a.getValue("lastName"), balance, "");
			token = a.getValue("token");
		}
	}
}
