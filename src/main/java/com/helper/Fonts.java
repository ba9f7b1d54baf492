/*
 * Holds the two typefaces that views share, so text setup reads from one object.
 */
package com.helper;

import android.content.Context;
import android.graphics.Typeface;

/** The app's two typefaces: the system's regular and bold. */
public class Fonts {

	public Typeface font;
	public Typeface fontBold;

	public Fonts(Context context) {
		font = Typeface.DEFAULT;
		fontBold = Typeface.DEFAULT_BOLD;
	}
}
