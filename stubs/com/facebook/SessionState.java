// Stand-in for the Facebook SDK 3.x session state (com.facebook), a sign-in stand-in: the served
// SDK needs Facebook's login dialog and servers, which can't be had here.
package com.facebook;

/**
 * Has fewer states than the SDK enum, which also has opening and closed ones.
 */
public enum SessionState {
	/** Not opened: no permissions. */
	CREATED,
	OPENED,
	/** Opened, and more permissions were granted since. */
	OPENED_TOKEN_UPDATED
}
