/*
 * Fills achievement rows from a list of Achievement items and recycles row views. Each inflated
 * row keeps its child views in an AchievementHolder stored as its tag, so later binds skip
 * findViewById. Binding then sets the name and chooses the on or off icon from isAchieve.
 */
package com.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bookie.tennis.R;
import com.models.Achievement;

import java.util.ArrayList;

/**
 * Achievement rows: the achievement's name, with a lit icon once it is reached and a grey one
 * before.
 */
public class AchievementsAdapter extends ArrayAdapter<Achievement> {

	Context context;
	int layoutResourceId;
	/**
	 * This is the same list object handed to ArrayAdapter, so the superclass's count and the rows
	 * read here come from one list.
	 */
	ArrayList<Achievement> data = new ArrayList<Achievement>();
	Fonts fonts;
	LayoutInflater inflater;

	public AchievementsAdapter(Context c, int layoutResourceId, ArrayList<Achievement> data) {
		super(c, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		context = c;
		this.data = data;

		fonts = new Fonts(context);
		// The context must be an Activity, or this cast throws.
		inflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		AchievementHolder holder = null;

		// Only freshly inflated rows get a holder and the bold font; recycled rows keep both from
		// their first bind.
		if (row == null) {
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new AchievementHolder();
			holder.imgI = (ImageView) row.findViewById(R.id.imgI);
			holder.titleT = (AutoResizeTextView) row.findViewById(R.id.titleT);
			holder.titleT.setTypeface(fonts.fontBold);

			row.setTag(holder);
		} else {
			holder = (AchievementHolder) row.getTag();
		}

		Achievement item = data.get(position);

		holder.titleT.setText(item.getName());
		// Both branches set the icon, so a recycled row never keeps the previous item's state.
		if (item.isAchieve())
			holder.imgI.setImageResource(R.drawable.achievement_on);
		else
			holder.imgI.setImageResource(R.drawable.achievement_off);

		return row;
	}

	static class AchievementHolder {
		ImageView imgI;
		AutoResizeTextView titleT;
	}
}
