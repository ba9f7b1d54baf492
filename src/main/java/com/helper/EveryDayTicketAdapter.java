/*
 * Binds a list of ticket items to list rows, inflating the given layout only when no recycled row
 * is offered and caching its child views in a holder kept as the row's tag. Each getView call then
 * only swaps the checkbox image and sets the date and amount text for the item at that position,
 * reading items from the same list handed to the superclass.
 */
package com.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bookie.tennis.R;

import java.util.ArrayList;

public class EveryDayTicketAdapter extends ArrayAdapter<EveryDayTicketItem> {

	Context context;
	int layoutResourceId;
	ArrayList<EveryDayTicketItem> data = new ArrayList<EveryDayTicketItem>();
	Fonts fonts;

	public EveryDayTicketAdapter(Context c, int layoutResourceId, ArrayList<EveryDayTicketItem> data) {
		super(c, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		context = c;
		this.data = data;
		fonts = new Fonts(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		EveryDayTicketHolder holder = null;

		if (row == null) {
			// The cast requires the context passed to the constructor to be an Activity; any other
			// Context throws ClassCastException here.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new EveryDayTicketHolder();
			holder.checkedI = (ImageView) row.findViewById(R.id.checkedI);
			holder.dateT = (AutoResizeTextView) row.findViewById(R.id.dateT);
			holder.amountT = (TextView) row.findViewById(R.id.amountT);

			holder.dateT.setTypeface(fonts.font);
			holder.amountT.setTypeface(fonts.font);

			holder.dateT.setTextColor(context.getResources().getColor(R.color.listItemTextColor));
			holder.amountT.setTextColor(context.getResources().getColor(R.color.everyDayAmmount));

			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups and
			// the typeface and colour setup done above.
			row.setTag(holder);
		} else {
			holder = (EveryDayTicketHolder) row.getTag();
		}

		EveryDayTicketItem item = data.get(position);

		// Both branches set an image, so a recycled row never keeps the checkbox state of the item
		// it showed before.
		if (item.isChecked())
			holder.checkedI.setImageResource(R.drawable.every_day_betslip_field_checkbox_checkt);
		else
			holder.checkedI.setImageResource(R.drawable.every_day_betslip_field_checkbox);

		holder.dateT.setText(item.getDate());
		holder.amountT.setText(item.getAmount());

		return row;
	}

	static class EveryDayTicketHolder {
		ImageView checkedI;
		AutoResizeTextView dateT;
		TextView amountT;
	}

}
