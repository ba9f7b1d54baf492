/*
 * Fits a TextView's text to its box by trying sizes from the largest allowed down to a floor.
 * Changes of text, size or box only set mNeedsResize. The actual fit happens in onLayout, which
 * measures candidate sizes with a StaticLayout on a copy of the paint and applies the first size
 * that fits.
 */
package com.helper;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, down to MIN_TEXT_SIZE, until it fits its box, and tells its
 * listener of each change.
 */
public class AutoResizeTextView extends TextView {

	public interface OnTextResizeListener {
		public void onTextResize(TextView textView, float oldSize, float newSize);
	}

	public static final float MIN_TEXT_SIZE = 8;

	private OnTextResizeListener mTextResizeListener;
	/**
	 * Upper bound for fitting, in pixels: the size at construction, or the size from the last
	 * public setTextSize call.
	 */
	private float mMaxTextSize;
	private boolean mNeedsResize;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMaxTextSize = getTextSize();
	}

	public void setOnResizeListener(OnTextResizeListener listener) {
		mTextResizeListener = listener;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// Takes the new size as the ceiling, so the next fit starts from what the caller asked
		// for.
		mMaxTextSize = getTextSize();
		mNeedsResize = true;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		mNeedsResize = true;
		requestLayout();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			mNeedsResize = true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed || mNeedsResize) {
			// The box is the view's bounds minus the compound paddings, which is the area the text
			// can use.
			resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
					bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop());
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	private void resizeText(int width, int height) {
		CharSequence text = getText();
		if (text == null || text.length() == 0 || width <= 0 || height <= 0 || mMaxTextSize <= 0) {
			return;
		}
		float oldSize = getTextSize();
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE,
				getResources().getDisplayMetrics());
		float size = mMaxTextSize;
		// Works on a copy, so measuring at trial sizes does not change the paint the view draws
		// with.
		TextPaint paint = new TextPaint(getPaint());
		// Steps down one pixel at a time from the ceiling, not from the current size, so text can
		// grow back when the box gets larger. Example: with a 40 px ceiling and a 16 px floor (8
		// sp at density 2), it tries 40, 39 and so on, and stops at the first size that fits or at
		// 16.
		while (size > minSize && textHeight(text, paint, width, size) > height) {
			size = Math.max(size - 1, minSize);
		}
		// The flag is cleared only after a real fit; the early return above leaves it set, so the
		// next layout tries again.
		mNeedsResize = false;
		if (size != oldSize) {
			// Calls super.setTextSize rather than this class's override, so mMaxTextSize is not
			// lowered to the fitted size.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			if (mTextResizeListener != null) {
				mTextResizeListener.onTextResize(this, oldSize, size);
			}
		}
	}

	private int textHeight(CharSequence text, TextPaint paint, int width, float size) {
		paint.setTextSize(size);
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), true);
		// Lines beyond maxLines are not counted; getLineTop(lines) is the bottom of the last
		// counted line, which is the height of the text block.
		int lines = Math.min(layout.getLineCount(), getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE);
		return layout.getLineTop(lines);
	}
}
