/*
 * Loads key-to-text pairs once, at construction, into a public map that screens read by key.
 */
package com.helper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import android.content.Context;

/** The UI texts by key, read from the app's asset tags.properties (UTF-8). */
public class Tags {

	public Map<String, String> meMap = new HashMap<String, String>();

	public Tags(Context context) {
		Properties texts = new Properties();
		try {
			// Uses a Reader so that Properties decodes the file as UTF-8, rather than the
			// ISO-8859-1 its stream loader assumes.
			Reader reader = new InputStreamReader(context.getAssets().open("tags.properties"), "UTF-8");
			texts.load(reader);
			reader.close();
		} catch (Exception e) {
			// An absent or unreadable asset is only logged: the map keeps whatever was read, often
			// nothing, and a missing key returns null.
			e.printStackTrace();
		}
		for (String key : texts.stringPropertyNames()) {
			meMap.put(key, texts.getProperty(key));
		}
	}
}
