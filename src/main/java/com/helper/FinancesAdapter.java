/*
 * Shows a mixed list of finance entries using three row layouts: plain items with icon, title and
 * balance, headers with only a title, and totals with title and balance. The type each
 * FinancesItem reports chooses the layout. getViewTypeCount tells the list view how many kinds
 * exist so it keeps separate recycling pools, and a recycled view then matches the type it is
 * reused for. Views are built and styled once per new row and afterwards only refilled with data.
 */
package com.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bookie.tennis.R;

import java.util.ArrayList;

public class FinancesAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_ITEM_HEADER = 1;
	private static final int TYPE_ITEM_TOTAL = 2;

	/**
	 * Must stay one more than the largest type constant, because getItemViewType passes the item's
	 * type through unchecked and the list view expects types from 0 up to this count minus one.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_ITEM_TOTAL + 1;

	private ArrayList<FinancesItem> mData = new ArrayList<FinancesItem>();

	private LayoutInflater mInflater;

	public Fonts font;

	private Activity activity;
	UserHelper userhelper;

	public interface OnRemoveGameListener {
		public void onRemove();
	}

	/**
	 * Leaves every field except the empty mData list unset, so such an adapter reports a count of
	 * zero.
	 */
	public FinancesAdapter() {

	}

	public FinancesAdapter(Activity a, ArrayList<FinancesItem> data) {
		activity = a;
		font = new Fonts(activity);
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userhelper = new UserHelper(activity);
		// The adapter keeps the caller's list itself rather than a copy, so changes made to it
		// outside addItem show up only after notifyDataSetChanged.
		mData = data;
	}

	public void addItem(final FinancesItem item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return mData.get(position).getType();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public FinancesItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The type is read once and drives both the creation switch and the binding switch below.
		final int type = getItemViewType(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			switch (type) {
			case TYPE_ITEM:
				// Inflated with no parent, so the root view is returned directly and the list view
				// supplies its layout params.
				convertView = mInflater.inflate(R.layout.finance_item, null);

				holder.titleT = (AutoResizeTextView) convertView.findViewById(R.id.titleT);
				holder.titleT.setTypeface(font.fontBold);
				holder.titleT.setTextColor(activity.getResources().getColor(R.color.listItemTextColor));

				holder.balanceT = (AutoResizeTextView) convertView.findViewById(R.id.balanceT);
				holder.balanceT.setTypeface(font.font);
				holder.balanceT.setTextColor(activity.getResources().getColor(R.color.financesAmount));

				// Only plain item rows get an icon; imgIcon stays null in header and total
				// holders, and the binding switch never touches it for those types.
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.imggggggI);
				break;
			case TYPE_ITEM_HEADER:
				convertView = mInflater.inflate(R.layout.finances_header_item, null);
				holder.titleT = (AutoResizeTextView) convertView.findViewById(R.id.titleT);
				holder.titleT.setTypeface(font.fontBold);
				holder.titleT.setTextColor(activity.getResources().getColor(R.color.financesHeaderTitle));

				break;
			case TYPE_ITEM_TOTAL:
				convertView = mInflater.inflate(R.layout.finances_total_item, null);
				holder.titleT = (AutoResizeTextView) convertView.findViewById(R.id.titleT);
				holder.titleT.setTypeface(font.fontBold);
				holder.titleT.setTextColor(activity.getResources().getColor(R.color.listItemTextColor));

				holder.balanceT = (AutoResizeTextView) convertView.findViewById(R.id.balanceT);
				holder.balanceT.setTypeface(font.font);
				holder.balanceT.setTextColor(activity.getResources().getColor(R.color.financesAmount));
				break;
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This switch mirrors the creation switch: each case fills only the views that layout
		// created, e.g. a header row sets titleT alone.
		switch (type) {
		case TYPE_ITEM:
			holder.titleT.setText(mData.get(position).getName());
			holder.imgIcon.setImageResource(mData.get(position).getImg());
			holder.balanceT.setText(mData.get(position).getBalance());
			break;
		case TYPE_ITEM_HEADER:
			holder.titleT.setText(mData.get(position).getName());
			break;
		case TYPE_ITEM_TOTAL:
			holder.titleT.setText(mData.get(position).getName());
			holder.balanceT.setText(mData.get(position).getBalance());
			break;
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	public class ViewHolder {
		AutoResizeTextView titleT, balanceT;
		ImageView imgIcon;
	}

	public class Item {
		String item;
		int type;
	}

}
