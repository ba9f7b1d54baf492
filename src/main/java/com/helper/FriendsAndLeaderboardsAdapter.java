/*
 * Renders a ranked list of users, showing each one's position, full name, balance to two decimals
 * and a profile picture cut to a mask shape. Row views are inflated once and kept in a
 * FriendHolder tag. Each getView sizes the name text by screen size and highlights the row whose
 * user id equals the id given to the constructor. It then starts an asynchronous image load whose
 * listener draws the downloaded bitmap through the mask. The srcIn mode, inflater and image
 * options are created once in the constructor and shared by all rows.
 */
package com.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bookie.tennis.R;
import com.models.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class FriendsAndLeaderboardsAdapter extends ArrayAdapter<User> {

	Context context;
	int layoutResourceId;
	ArrayList<User> data = new ArrayList<User>();
	Fonts fonts;
	/**
	 * Id of the user whose row is highlighted; it is compared with each User's getId in getView.
	 */
	int userId;
	Xfermode srcIn;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	LayoutInflater inflater;

	public FriendsAndLeaderboardsAdapter(Context c, int layoutResourceId, ArrayList<User> data, int id) {
		super(c, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		context = c;
		this.data = data;
		userId = id;

		// SRC_IN keeps source pixels only where the destination is already opaque, so the photo
		// drawn second appears only inside the mask's shape.
		srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

		fonts = new Fonts(context);
		// The cast requires the Context to be an Activity.
		inflater = ((Activity) context).getLayoutInflater();
		imageLoader = ImageLoader.getInstance();
		// Memory and disc caching are both off, so each binding of a row downloads the picture
		// again.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false)
				.considerExifParams(true).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		FriendHolder holder = null;

		if (row == null) {
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new FriendHolder();
			holder.containerR = (RelativeLayout) row.findViewById(R.id.containerR);
			holder.positionT = (TextView) row.findViewById(R.id.positionT);
			holder.positionT.setTypeface(fonts.fontBold);
			holder.positionT.setTextColor(context.getResources().getColor(
					R.color.friendsLeaderboardPositionColor));

			holder.nameT = (AutoResizeTextView) row.findViewById(R.id.nameT);
			holder.nameT.setTypeface(fonts.fontBold);
			holder.nameT.setTextColor(context.getResources().getColor(R.color.friendsLeaderboardNameColor));

			holder.balanceT = (AutoResizeTextView) row.findViewById(R.id.balanceT);
			holder.balanceT.setTypeface(fonts.fontBold);
			holder.balanceT.setTextColor(context.getResources().getColor(
					R.color.friendsLeaderboardBalanceColor));

			holder.profileI = (ImageView) row.findViewById(R.id.profileI);

			row.setTag(holder);
		} else {
			holder = (FriendHolder) row.getTag();
		}

		User item = data.get(position);

		// The screen size bucket picks the name size: 28sp on xlarge screens, 20sp on large, and
		// 14sp on all others.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			holder.nameT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			holder.nameT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		} else {
			holder.nameT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		holder.nameT.setText(item.getFirstName() + " " + item.getLastName());

		// The default background is set first, so a recycled row that was highlighted for the
		// current user returns to normal.
		holder.containerR.setBackgroundResource(R.drawable.friends_body);

		if (item.getId() == userId)
			holder.containerR.setBackgroundResource(R.drawable.friends_body_green);

		// Two decimals in the default locale, e.g. a balance of 12.5 shows as "12.50", or "12,50"
		// where the comma is the decimal separator.
		holder.balanceT.setText(String.format("%1$.2f", item.getBalance()));
		// The rank is the 1-based list position, so the list order defines the ranking.
		holder.positionT.setText(String.valueOf(position + 1));
		final FriendHolder finalHolder = holder;
		imageLoader.displayImage("http://graph.facebook.com/" + item.getFacebookId() + "/picture",
				holder.profileI, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						// Cleared to transparent while loading and on failure, so a recycled row
						// does not go on showing the previous user's picture.
						finalHolder.profileI.setImageResource(android.R.color.transparent);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						finalHolder.profileI.setImageResource(android.R.color.transparent);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

						Bitmap mask = BitmapFactory.decodeResource(context.getResources(),
								R.drawable.friends_profile_mask);

						// The output bitmap takes the mask's size; ARGB_4444 keeps the alpha
						// channel that SRC_IN needs to cut the photo.
						Bitmap pomBM = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
								Bitmap.Config.ARGB_4444);
						Canvas c = new Canvas(pomBM);
						Paint p = new Paint();
						p.setAntiAlias(true);
						p.setFilterBitmap(true);
						p.setDither(false);
						Matrix matrix = new Matrix();
						c.drawBitmap(mask, matrix, p);

						Matrix matrix1 = new Matrix();
						// Scales the photo by mask size over photo size on each axis, e.g. a
						// 200x100 photo into a 100x100 mask scales by 0.5 and 1.0, so it fills the
						// mask exactly and stretches when the aspect ratios differ.
						matrix1.postScale(((float) mask.getWidth() / arg2.getWidth()),
								((float) mask.getHeight() / arg2.getHeight()));
						p.setXfermode(srcIn);
						c.drawBitmap(arg2, matrix1, p);

						finalHolder.profileI.setImageBitmap(pomBM);
						// Both source bitmaps are recycled once drawn, since only pomBM is shown.
						if (arg2 != null)
							arg2.recycle();
						if (mask != null)
							mask.recycle();
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});

		return row;
	}

	static class FriendHolder {
		RelativeLayout containerR;
		TextView positionT;
		ImageView profileI;
		AutoResizeTextView nameT, balanceT;
	}
}
