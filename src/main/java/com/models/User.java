/*
 * Immutable player record with identity, name, coin balance and leaderboard place, all set once by
 * the constructor.
 */
package com.models;

/** A player: the logged-in user (id 0 when nobody is) or a row of a leaderboard. */
public class User {

	private int id;
	private String facebookId;
	private String firstName;
	private String lastName;
	/**
	 * Held as a float, so large or fractional balances are rounded to float precision.
	 */
	private float balance;
	/**
	 * Text, not a number, so it is shown as sent.
	 */
	private String position;

	public User(int id, String facebookId, String firstName, String lastName, float balance, String position) {
		this.id = id;
		this.facebookId = facebookId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.balance = balance;
		this.position = position;
	}

	public int getId() {
		return id;
	}

	/** "" when the user has no Facebook account. */
	public String getFacebookId() {
		return facebookId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public float getBalance() {
		return balance;
	}

	/** Place on a leaderboard, as text. */
	public String getPosition() {
		return position;
	}
}
