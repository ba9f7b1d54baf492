/*
 * Sends the device language through ChangeLanguageParser and checks that the server's account
 * holds Locale.getDefault()'s language code.
 */
package com.raltefen;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class ChangeLanguageParserTest extends ServerTestCase {

	@Test
	public void deviceLanguageIsSent() {
		assertEquals(1, new ChangeLanguageParser(app).setUserLanguage());
		assertEquals(Locale.getDefault().getLanguage(), account.language);
	}
}
