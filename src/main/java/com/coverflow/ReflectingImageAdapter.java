/*
 * Wraps ResourceImageAdapter so each card is shown with a mirrored, fading reflection under it.
 * Counts, items and recycled views come from the wrapped adapter. getView then makes the view
 * taller to hold the reflection and swaps its image for the bitmap that reflect builds.
 */
package com.coverflow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The cards of a ResourceImageAdapter, each with its lower half mirrored and fading out below it.
 */
@SuppressWarnings("deprecation")
public class ReflectingImageAdapter extends BaseAdapter {

	/**
	 * Pixels of empty space left between the card and its reflection.
	 */
	static final int GAP = 4;

	ResourceImageAdapter adapter;

	/** The offers count is shown by CoverFlow (setNumberOfOffers). */
	public ReflectingImageAdapter(ResourceImageAdapter adapter, int numberOfOffers) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Integer getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) adapter.getView(position, convertView, parent);
		// The height is 1.5 card heights because reflect appends half the card below it; the few
		// GAP pixels are absorbed by the FIT_XY scaling set in the wrapped adapter.
		imageView.setLayoutParams(new Gallery.LayoutParams(adapter.cardWidth, adapter.cardHeight * 3 / 2));
		// The wrapped adapter already set the drawable by resource id; this replaces it with the
		// card plus its reflection, decoded again on every call.
		imageView.setImageBitmap(reflect(BitmapFactory.decodeResource(parent.getResources(), getItem(position))));
		return imageView;
	}

	/**
	 * Stacks the card, the gap, then the card's lower half flipped. Example: a 320×440 card gives
	 * a 220-row reflection and a 320×664 result (440 + 4 + 220).
	 */
	static Bitmap reflect(Bitmap card) {
		int width = card.getWidth();
		int height = card.getHeight();

		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		// The source rectangle starts at height / 2, so only the bottom half is copied; the -1
		// y-scale turns it upside down so the card's bottom edge meets the gap.
		Bitmap reflection = Bitmap.createBitmap(card, 0, height / 2, width, height / 2, flip, false);

		// ARGB_8888 keeps an alpha channel, which the fade below needs.
		Bitmap result = Bitmap.createBitmap(width, height + GAP + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(card, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + GAP, null);

		Paint fade = new Paint();
		fade.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps what is already drawn, scaled by the gradient's alpha, so the reflection
		// goes from faint at its top to fully transparent at the bottom; the rectangle starts at
		// height, so the card itself is untouched.
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight(), fade);
		return result;
	}
}
