/*
 * The constructor turns on static transformations, so Gallery asks getChildStaticTransformation
 * for every card's matrix as it draws, and sets up the badge paints. That matrix pushes each card
 * back and turns it in proportion to its distance from the centre. getChildDrawingOrder orders the
 * cards so that the selected one is drawn over its neighbours. drawChild draws each card, and for
 * the offers card only it then draws the badge in that card's turned frame. setNumberOfOffers
 * invalidates so the badge is redrawn with the new count.
 */
package com.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose cards turn away and shrink the further they are from the centre, and whose
 * offers card (the third, as in ResourceImageAdapter) carries a badge with the number of offers.
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {

	/** Position of the offers card. */
	static final int OFFERS_CARD = 2;
	/**
	 * Degrees of turn at offset 1, that is a card's width or more from the centre.
	 */
	static final float MAX_ROTATION = 50;
	/**
	 * Camera depth at offset 1; for example a card half a width off centre is pushed back 100 and
	 * turned 25 degrees.
	 */
	static final float MAX_ZOOM = 200;

	private final Camera camera = new Camera();
	private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int numberOfOffers;

	public CoverFlow(Context context) {
		this(context, null);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);

		float density = context.getResources().getDisplayMetrics().density;
		badgePaint.setColor(Color.RED);
		badgeTextPaint.setColor(Color.WHITE);
		badgeTextPaint.setTextAlign(Paint.Align.CENTER);
		badgeTextPaint.setFakeBoldText(true);
		// 16 dp in pixels, also used as the badge radius; at density 2 the text is 32 px and the
		// circle 64 px across.
		badgeTextPaint.setTextSize(16 * density);
	}

	/** 0 or less shows no badge. */
	public void setNumberOfOffers(int numberOfOffers) {
		this.numberOfOffers = numberOfOffers;
		invalidate();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		int width = child.getWidth();
		int height = child.getHeight();
		// A child that is not laid out yet has width 0, which would divide by zero below;
		// returning false leaves it untransformed.
		if (width == 0)
			return false;

		// -1 a card's width or more to the left of the centre, 1 as far to the right.
		float offset = (child.getLeft() + width / 2f - getWidth() / 2f) / width;
		// Clamped so cards far out never turn past MAX_ROTATION or recede past MAX_ZOOM.
		offset = Math.max(-1, Math.min(1, offset));

		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, Math.abs(offset) * MAX_ZOOM);
		// The sign follows the side, so cards left and right of the centre turn in opposite
		// directions.
		camera.rotateY(-offset * MAX_ROTATION);
		camera.getMatrix(matrix);
		camera.restore();
		// Camera transforms about the origin; shifting by half the size before and back after
		// makes the card turn and shrink about its own centre.
		matrix.preTranslate(-width / 2f, -height / 2f);
		matrix.postTranslate(width / 2f, height / 2f);
		return true;
	}

	/**
	 * The selected card last; the others from the outside in, so that the nearer a card is to the
	 * centre the more of it shows.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int selected = getSelectedItemPosition() - getFirstVisiblePosition();
		// With no visible selected card, or for positions before it, the natural order is kept.
		if (selected < 0 || selected >= childCount || i < selected)
			return i;
		if (i == childCount - 1)
			return selected;
		// Example: 5 children with selected 2 give the order 0, 1, 4, 3, 2, so the selected card
		// is drawn last and on top.
		return childCount - 1 - (i - selected);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);

		// getPositionForView gives the adapter position, so the badge follows the offers card
		// wherever it scrolls.
		if (numberOfOffers > 0 && getPositionForView(child) == OFFERS_CARD) {
			// Drawn in the card's turned frame, at its top corner away from the centre: the cards
			// nearer the centre cover the other side.
			Transformation t = new Transformation();
			// The same matrix the card was drawn with, so the badge turns and shrinks along with
			// it.
			getChildStaticTransformation(child, t);
			float radius = badgeTextPaint.getTextSize();
			// Right corner for a card right of centre, left corner otherwise, inset by the radius
			// so the circle touches that edge.
			float x = child.getLeft() + child.getWidth() / 2 > getWidth() / 2 ? child.getWidth() - radius : radius;

			canvas.save();
			canvas.translate(child.getLeft(), child.getTop());
			canvas.concat(t.getMatrix());
			canvas.drawCircle(x, radius, radius, badgePaint);
			// The baseline is moved down by half of ascent plus descent (ascent is negative),
			// which centres the digits on the circle.
			canvas.drawText(String.valueOf(numberOfOffers), x,
					radius - (badgeTextPaint.ascent() + badgeTextPaint.descent()) / 2, badgeTextPaint);
			canvas.restore();
		}
		return more;
	}
}
