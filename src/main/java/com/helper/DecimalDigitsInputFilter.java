/*
 * Rejects any edit whose resulting text would not be a short decimal number.
 */
package com.helper;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lets through only a number with at most digitsBeforeZero digits before the point and
 * digitsAfterZero after it.
 */
public class DecimalDigitsInputFilter implements InputFilter {

	Pattern mPattern;

	public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
		mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0,"
				+ digitsAfterZero + "})?)||(\\.)?");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		// Rebuilds the whole text as it would read after the edit (the part before, the inserted
		// text, the part after) and matches that, not only the typed characters.
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		Matcher matcher = mPattern.matcher(result);
		if (!matcher.matches()) {
			// Returning "" drops the edit and null keeps it as typed. With (5, 2), "123.45" passes
			// and "123.456" is refused; an empty field or a lone "." is allowed.
			return "";
		}
		return null;
	}
}
