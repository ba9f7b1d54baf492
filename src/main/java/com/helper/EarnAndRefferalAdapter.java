/*
 * Draws a list of four row kinds (earn, referral info, download apps and buy coins), each with its
 * own layout, chosen by the type stored in each EarnAndReferalItem. getView inflates a row and
 * fills an EarnHolder only when no recycled view is given, then binds the name, and for some kinds
 * the price and image, by the same type. ArrayAdapter supplies the row count from the list given
 * to the constructor.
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

import java.util.ArrayList;

public class EarnAndRefferalAdapter extends ArrayAdapter<EarnAndReferalItem> {
	private static final int TYPE_EARN = 0;
	private static final int TYPE_REFERAL = 1;
	private static final int TYPE_EARN_DOWNLOADAPPS = 2;
	private static final int TYPE_EARN_BUYCOINS = 3;
	/**
	 * Evaluates to 4, so each item's getType must return a value from 0 to 3.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_EARN_BUYCOINS + 1;
	ArrayList<EarnAndReferalItem> data = new ArrayList<EarnAndReferalItem>();
	Context context;
	LayoutInflater inflater;
	Fonts fonts;
	public EarnAndRefferalAdapter(Context c, ArrayList<EarnAndReferalItem> data) {		
		super(c,R.layout.earn_item, data);
		context = c;
		this.data = data;
		fonts = new Fonts(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();		
	}
	@Override
    public int getItemViewType(int position) {
		// A type outside 0 to 3 matches no case in getView, leaves row null and makes setTag
		// throw.
		return data.get(position).getType();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		EarnHolder earnHolder = null;
        int type = getItemViewType(position);
		if(row == null)
		{
			switch (type) {
		        case TYPE_EARN:
		        	// Inflating with the parent but without attaching keeps the layout params from
		        	// the XML root.
		        	row = inflater.inflate(R.layout.earn_item, parent, false);
		        	earnHolder = new EarnHolder();
		        	earnHolder.imgIcon = (ImageView)row.findViewById(R.id.imgI);
		        	// Download-apps and buy-coins rows look up the same ids imgI, titleEarnT and
		        	// priceT, so their layouts must define them.
		        	earnHolder.titleT = (AutoResizeTextView)row.findViewById(R.id.titleEarnT);
		        	earnHolder.titleT.setTypeface(fonts.fontBold);
		        	earnHolder.titleT.setTextColor(context.getResources().getColor(R.color.listItemTextColor));
		        	earnHolder.priceT = (AutoResizeTextView)row.findViewById(R.id.priceT);
		        	earnHolder.priceT.setTextColor(context.getResources().getColor(R.color.earnscreenPrice));
		        break;
		        case TYPE_REFERAL:
		        	row = inflater.inflate(R.layout.refferal_item_info, parent, false);
		        	earnHolder = new EarnHolder();
		        	earnHolder.titleT = (AutoResizeTextView)row.findViewById(R.id.titleRefT);
		        	earnHolder.titleT.setTypeface(fonts.fontBold);
		        	earnHolder.titleT.setTextColor(context.getResources().getColor(R.color.listItemTextColor));
		        break;
		        case TYPE_EARN_DOWNLOADAPPS:
		        	row = inflater.inflate(R.layout.earn_item_download_apps, parent, false);
		        	earnHolder = new EarnHolder();
		        	earnHolder.imgIcon = (ImageView)row.findViewById(R.id.imgI);
		        	earnHolder.titleT = (AutoResizeTextView)row.findViewById(R.id.titleEarnT);
		        	earnHolder.titleT.setTypeface(fonts.fontBold);
		        	earnHolder.priceT = (AutoResizeTextView)row.findViewById(R.id.priceT);
		        	earnHolder.titleT.setTextColor(context.getResources().getColor(R.color.listItemTextColor));
		        	earnHolder.priceT.setTextColor(context.getResources().getColor(R.color.earnscreenPrice));
		        	
		        break;
		        case TYPE_EARN_BUYCOINS:
	        		row = inflater.inflate(R.layout.earn_item_buy_coins, parent, false);
		        	earnHolder = new EarnHolder();
		        	earnHolder.imgIcon = (ImageView)row.findViewById(R.id.imgI);
		        	earnHolder.titleT = (AutoResizeTextView)row.findViewById(R.id.titleEarnT);
		        	earnHolder.titleT.setTypeface(fonts.fontBold);
		        	earnHolder.priceT = (AutoResizeTextView)row.findViewById(R.id.priceT);
		        	earnHolder.titleT.setTextColor(context.getResources().getColor(R.color.listItemTextColor));
		        	earnHolder.priceT.setTextColor(context.getResources().getColor(R.color.earnscreenPrice));

            }
			// The tag lets a recycled row of the same type reuse its holder without new lookups.
			row.setTag(earnHolder);
		}
		else
		{
			earnHolder = (EarnHolder) row.getTag();
		}
		EarnAndReferalItem item = data.get(position);
		switch (type) {
	        case TYPE_EARN:
	        	// The typeface is set again on each bind.
	        	earnHolder.titleT.setTypeface(fonts.fontBold);
	        	earnHolder.titleT.setText(item.getName());
	        	// A negative extra line spacing pulls the lines of a wrapped title closer: -5 for
	        	// the earn kinds and -1 for referral rows.
	        	earnHolder.titleT.setLineSpacing(-5f, 1f);
	        	earnHolder.priceT.setTypeface(fonts.fontBold);
	        	earnHolder.priceT.setText(item.getPrice());
	        	earnHolder.imgIcon.setImageResource(item.getImg());
	        break;
	        case TYPE_REFERAL:
	        	earnHolder.titleT.setText(item.getName());
	        	earnHolder.titleT.setLineSpacing(-1f, 1f);
	        break;
	        // Download-apps and buy-coins rows get no price text here, so priceT keeps the text of
	        // the inflated layout.
	        case TYPE_EARN_DOWNLOADAPPS:
	        	earnHolder.titleT.setTypeface(fonts.fontBold);
	        	earnHolder.titleT.setText(item.getName());
	        	earnHolder.titleT.setLineSpacing(-5f, 1f);
	        	earnHolder.imgIcon.setImageResource(item.getImg());
	        break;
	        case TYPE_EARN_BUYCOINS:
	        	earnHolder.titleT.setTypeface(fonts.fontBold);
	        	earnHolder.titleT.setText(item.getName());
	        	earnHolder.titleT.setLineSpacing(-5f, 1f);
	        	earnHolder.imgIcon.setImageResource(item.getImg());
	        break;
        }
		return row;
	}
	@Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
	}
	/**
	 * Referral rows fill only titleT; the other three kinds fill all three fields.
	 */
	static class EarnHolder
	{
		ImageView imgIcon;
		AutoResizeTextView titleT;
		AutoResizeTextView priceT;
	}
}
