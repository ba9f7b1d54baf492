/*
 * Serves a fixed list of eight card drawables to a Gallery, sized from the screen density. The
 * card size is computed once in the constructor and is read by ReflectingImageAdapter too, so both
 * adapters lay out cards of the same width.
 */
package com.coverflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bookie.tennis.R;

/**
 * The profile screen's cards, in the order its menu follows: earn, finances, offers, friends,
 * referrals, leaderboards, achievements, statistics. getItem answers the card's drawable id.
 */
@SuppressWarnings("deprecation")
public class ResourceImageAdapter extends BaseAdapter {

	/**
	 * The position of a card in this array is the position the gallery reports for it.
	 */
	static final int[] CARDS = { R.drawable.earncard, R.drawable.financescard, R.drawable.offerscard,
			R.drawable.friendscard, R.drawable.refferalscard, R.drawable.leaderboardscard,
			R.drawable.achievementscard, R.drawable.statisticscard };

	Context context;
	int cardWidth, cardHeight;

	/** The offers count is shown by CoverFlow (setNumberOfOffers); the cards are the same for any count. */
	public ResourceImageAdapter(Context context, int numberOfOffers) {
		this.context = context;
		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to pixels and truncates: at density 2.0 a card is 320×440 px, and at 1.5 it
		// is 240×330.
		cardWidth = (int) (160 * density);
		cardHeight = (int) (220 * density);
	}

	@Override
	public int getCount() {
		return CARDS.length;
	}

	@Override
	public Integer getItem(int position) {
		return CARDS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already has its layout params and scale type, so only new views get
		// them; every view, new or recycled, gets the image for its position.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(cardWidth, cardHeight));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		imageView.setImageResource(CARDS[position]);
		return imageView;
	}
}
