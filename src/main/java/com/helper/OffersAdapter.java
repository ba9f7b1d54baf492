/*
 * Binds a list of offers to list rows, one per offer. Each row shows the offer text, an expiry
 * date shifted to the user's time zone, a progress count and bar, and an icon chosen by the offer
 * definition id. The two-argument constructor builds the helpers getView depends on, such as the
 * inflater, fonts, date formats and image loader. getView reuses inflated rows through a
 * ViewHolder stored as the view tag.
 */
package com.helper;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.Syrarex.Football.UIAplication;
import com.bookie.tennis.R;
import com.models.Offer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.Format;
import java.util.ArrayList;
import java.util.Date;

public class OffersAdapter extends BaseAdapter {

	private ArrayList<Offer> mData = new ArrayList<Offer>();
    private LayoutInflater mInflater;
    private Activity activity;
    public Fonts font;
	UserHelper userhelper;
	OddsConverter oddsConvertor;
	DisplayImageOptions options;
	Format dateFormat;
	Format dateFormatTime;
	 protected ImageLoader imageLoader;
    /**
     * Leaves every field but the empty list null; getView needs the two-argument constructor.
     */
    public OffersAdapter () {}

    public OffersAdapter (Activity context, ArrayList<Offer> mData) {
    	this.activity = context;
    	imageLoader = ImageLoader.getInstance();
    	font = new Fonts(activity);
       mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       userhelper = new UserHelper(this.activity);
       oddsConvertor = new OddsConverter();
       // Stores the caller's list reference, so addItem also appends to the caller's list.
       this.mData = mData;
       dateFormat = DateFormat.getDateFormat(this.activity);
       dateFormatTime = DateFormat.getTimeFormat(this.activity);
       
   		// Icons are loaded with memory and disk caching off and EXIF orientation honoured.
   		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.considerExifParams(true)
		.build();
    }   

    /**
     * Appends an offer and notifies the list so the new row is drawn.
     */
    public void addItem(final Offer item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Offer getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a row only when there is no view to recycle. Fonts and colors are set once at
        // that point. Recycled rows get their holder back from the tag and keep that styling.
        if (convertView == null) {
        	viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.offer_item, null);
            viewHolder.titleT = (AutoResizeTextView)convertView.findViewById(R.id.titleT);
            viewHolder.titleT.setTypeface(font.fontBold);
            viewHolder.titleT.setTextColor(activity.getResources().getColor(R.color.listItemTextColor));
            viewHolder.expireT = (AutoResizeTextView)convertView.findViewById(R.id.expireT);
            viewHolder.expireT.setTypeface(font.font);
            viewHolder.expireT.setTextColor(activity.getResources().getColor(R.color.offersExpireDate));
            viewHolder.progresT = (AutoResizeTextView)convertView.findViewById(R.id.progresT);
            viewHolder.progresT.setTypeface(font.font);
            viewHolder.progresT.setTextColor(activity.getResources().getColor(R.color.offersProgres));
            viewHolder.imgIcon = (ImageView)convertView.findViewById(R.id.imggggggI);
            viewHolder.progressB = (ProgressBar)convertView.findViewById(R.id.progress);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.titleT.setText(mData.get(position).getText());
        viewHolder.titleT.setLineSpacing(-5, 1);
        // The offer's end date is converted into the user's stored time zone, then shown as the
        // locale's date followed by its time.
        Date convertDate = DateConverter.convertFromOneTimeZoneToOhter(mData.get(position).getEndDate() ,userhelper.loadUserTimeZone());
        viewHolder.expireT.setText(dateFormat.format(convertDate) + " " + dateFormatTime.format(convertDate));
        viewHolder.progresT.setText(mData.get(position).getProgres() + "/" + mData.get(position).getTarget());
        // The bar's max is the target and its progress is the current count, both parsed with
        // Integer.valueOf. Text that is not an integer throws NumberFormatException.
        viewHolder.progressB.setMax(Integer.valueOf(mData.get(position).getTarget()));
        viewHolder.progressB.setProgress(Integer.valueOf(mData.get(position).getProgres()));
        // A default icon is set first. The loader call below then replaces it based on the
        // definition id.
        viewHolder.imgIcon.setImageResource(R.drawable.offer_icon11);
        // Expiry and progress are made visible on every bind, so a recycled row always shows them.
        viewHolder.expireT.setVisibility(View.VISIBLE);
        viewHolder.progresT.setVisibility(View.VISIBLE);
        // Ids 2 to 10 and 12 map to bundled icons. Id 11 fetches a remote icon named after the
        // offer id, id 989 marks a free offer, and any other id uses the id-12 icon.
        switch (mData.get(position).getIdOfferDef()) {
	      case 12:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon12, viewHolder.imgIcon, options);
			break;
	      case 10:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon10, viewHolder.imgIcon, options);
			break;
	      case 2:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon2, viewHolder.imgIcon, options);
			break;
	      case 3:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon3, viewHolder.imgIcon, options);
			break;
	      case 4:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon4, viewHolder.imgIcon, options);
			break;
	      case 5:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon5, viewHolder.imgIcon, options);
			break;
	      case 6:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon6, viewHolder.imgIcon, options);
			break;
	      case 7:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon7, viewHolder.imgIcon, options);
			break;
	      case 8:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon8, viewHolder.imgIcon, options);
			break;
	      case 9:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon9, viewHolder.imgIcon, options);
			break;
	      case 11:
	    	  imageLoader.displayImage("http://offers.example/cms/reklame/icon" + mData.get(position).getId() + ".png", viewHolder.imgIcon, options);
			break;
	      case 989:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon_free, viewHolder.imgIcon, options);
	    	  // A free offer shows the localized "free" label in place of the count, and its bar
	    	  // is filled to 100 of 100.
	    	  viewHolder.progresT.setText(UIAplication.tags.meMap.get("free"));
	    	  viewHolder.progressB.setMax(100);
	          viewHolder.progressB.setProgress(100);
			break;
	      default:
	    	  imageLoader.displayImage("drawable://" + R.drawable.offer_icon12, viewHolder.imgIcon, options);
			break;
	    }
        return convertView;
    }
    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
    	ProgressBar progressB;
        ImageView imgIcon;
        AutoResizeTextView titleT;
        AutoResizeTextView expireT;
        AutoResizeTextView progresT;
    }
    public class Item {
    	int type;
        String item;
    }
}
