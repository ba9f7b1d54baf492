/*
 * Sends the default locale's language code, such as "en". This follows the device setting unless
 * the app has changed the default locale.
 */
package com.raltefen;

import android.content.Context;

import java.util.Locale;

/** Tells the server the device's language (setUserLanguage.php), for the texts it sends. */
public class ChangeLanguageParser extends ServerParser {

	public ChangeLanguageParser(Context cont) {
		super(cont);
	}

	public int setUserLanguage() {
		return request("setUserLanguage.php", "language", Locale.getDefault().getLanguage());
	}
}
