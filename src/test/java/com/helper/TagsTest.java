/*
 * Scans every .java file under src/main/java for meMap.get calls with a string literal key. It
 * checks that Tags, loaded for the application, has non-blank text for each key. Requiring more
 * than 80 keys fails the test if the path or pattern finds nothing.
 */
package com.helper;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {

	/**
	 * Captures the quoted literal after meMap.get(, allowing whitespace around the dot and the
	 * parenthesis. Keys built at run time are not matched.
	 */
	private static final Pattern LITERAL_KEY = Pattern.compile("meMap\\s*\\.\\s*get\\(\\s*\"([^\"]*)\"");

	@Test
	public void everyLiteralKeyInTheCodeHasAText() throws Exception {
		// The TreeSet drops repeated keys and sorts them, so the failure message lists missing
		// keys in order.
		TreeSet<String> keys = new TreeSet<String>();
		for (File file : javaFiles(new File("src/main/java"), new ArrayList<File>())) {
			Matcher m = LITERAL_KEY.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			while (m.find()) {
				keys.add(m.group(1));
			}
		}
		assertTrue("keys found: " + keys.size(), keys.size() > 80);

		Tags tags = new Tags(RuntimeEnvironment.getApplication());
		List<String> missing = new ArrayList<String>();
		for (String key : keys) {
			String text = tags.meMap.get(key);
			// A key counts as missing when its text is null or only whitespace.
			if (text == null || text.trim().length() == 0) {
				missing.add(key);
			}
		}
		assertTrue("no text for " + missing, missing.isEmpty());
	}

	private static List<File> javaFiles(File dir, List<File> found) {
		// Recurses into subdirectories and adds matching files to the same found list, which is
		// returned to the caller.
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				javaFiles(f, found);
			} else if (f.getName().endsWith(".java")) {
				found.add(f);
			}
		}
		return found;
	}
}
