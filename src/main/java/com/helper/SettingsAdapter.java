/*
 * Binds a list of SettingsItem objects to rows inflated from one layout, showing a title, a
 * background picked by drawable name and, for one view type, a bold small text. Rows are reused
 * through a holder kept in the view tag, so view lookups and text colours happen once per inflated
 * row.
 */
package com.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bookie.tennis.R;

import java.util.ArrayList;

public class SettingsAdapter extends ArrayAdapter<SettingsItem> {

	Context 	context;
	int 		layoutResourceId;
	ArrayList<SettingsItem> data = new ArrayList<SettingsItem>();
	/**
	 * Set from the constructor's viewType; only 1 shows the small text, any other value hides it.
	 */
	int type = -1;
	Fonts fonts;

	public SettingsAdapter(Context c, int layoutResourceId, ArrayList<SettingsItem> data, int viewType) {
	    super(c, layoutResourceId, data);
	    this.layoutResourceId = layoutResourceId;
	    this.context = c;
	    this.data = data;
	    type = viewType;
	    fonts = new Fonts(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View row = convertView;
	    SettingsHolder holder = null;
	    
	    // A null convertView means no row to reuse, so one is inflated and its child views cached;
	    // otherwise the holder is read back from the tag.
	    if(row == null)
	    {
	        // The adapter must be built with an Activity context, or this cast throws
	        // ClassCastException.
	        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	        row = inflater.inflate(layoutResourceId, parent, false);
	        
	        holder = new SettingsHolder();
	        
	        holder.imgIcon = (RelativeLayout)row.findViewById(R.id.imageI);
	        holder.txtTitle = (AutoResizeTextView)row.findViewById(R.id.tekstT);
	        holder.tekstSmallT = (TextView)row.findViewById(R.id.tekstSmallT);
	        
	        holder.txtTitle.setTextColor(context.getResources().getColor(R.color.listItemTextColor));
	        holder.tekstSmallT.setTextColor(context.getResources().getColor(R.color.listItemTextColor));
	        
	        row.setTag(holder);
	    }
	    else
	    {
	        holder = (SettingsHolder)row.getTag();
	    }
	    
	    SettingsItem item = data.get(position);
	    holder.txtTitle.setText(item.getTitle());
	    // Looks up a drawable whose resource name equals item.getImg(); an unknown name gives id
	    // 0, which leaves no background.
	    holder.imgIcon.setBackgroundResource(context.getResources().getIdentifier(item.getImg(), "drawable", context.getPackageName()) );
	    
	    if(type == 1){
	    	holder.tekstSmallT.setVisibility(View.VISIBLE);
	    	holder.tekstSmallT.setText(item.getSmallText());
		    holder.tekstSmallT.setTypeface(fonts.fontBold);
	    }else{
	    	holder.tekstSmallT.setVisibility(View.GONE);
	    }
	    
	    
	    
	    return row;
	    
	}
	
	static class SettingsHolder
	{
		RelativeLayout 	imgIcon;
		AutoResizeTextView 	txtTitle;
		TextView 	tekstSmallT;
	}

}
