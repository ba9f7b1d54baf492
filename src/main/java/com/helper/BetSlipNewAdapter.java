/*
 * Shows the bet slip as a list of at most sixteen rows built from the shared list
 * appState.betSlipGames: a game row for each slip entry, then one row that leads back to
 * HomeActivity, then blank filler rows. createItem records only each row's type, and getView reads
 * the game at the same index straight from appState.betSlipGames, so row positions and list
 * indexes have to stay aligned. A row's remove icon, and closing the odds dialog, change that
 * shared list, call the hosting activity through OnRemoveGameListener, and then rebuild the rows
 * with clear, createItem and notifyDataSetChanged. Games past the sixteenth get no row.
 */
package com.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Syrarex.Football.GameInfoActivity;
import com.Syrarex.Football.HomeActivity;
import com.Syrarex.Football.MoreGamesDialog;
import com.Syrarex.Football.UIAplication;
import com.bookie.tennis.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.models.Game;

import java.text.Format;
import java.util.ArrayList;
import java.util.Date;

public class BetSlipNewAdapter extends BaseAdapter {
	/**
	 * Callback to the hosting activity after a row changes the slip; onRemove fires after a
	 * removal and also after an odd is changed in the dialog.
	 */
	public interface OnRemoveGameListener {
        void onRemove();
    }
	public OnRemoveGameListener mListener;
	/**
	 * One Item per row; only its type is read when rows are drawn, and the list is rebuilt as a
	 * whole whenever the slip changes.
	 */
	private ArrayList<Item> mData = new ArrayList<BetSlipNewAdapter.Item>();
	private LayoutInflater mInflater;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_ITEM_ADD = 1;
	private static final int TYPE_ITEM_EMPTY = 2;
	/**
	 * Evaluates to 3; getViewTypeCount returns it, and Android needs every item type to lie
	 * between 0 and this count minus one.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_ITEM_EMPTY + 1;

	private Activity activity;
	OddsConverter oddsConvertor;
	UIAplication appState;
	UserHelper userhelper;
	EasyTracker easyTracker;
	public Fonts font;
	/**
	 * Locale date and time formats from the device settings; rows print them joined by a single
	 * space.
	 */
	Format dateFormat,dateFormatTime;
	/**
	 * Leaves every field unset, so appState is null, createItem adds nothing and getCount stays
	 * zero.
	 */
	public BetSlipNewAdapter(){}
	public BetSlipNewAdapter(Activity a){
		super();
		this.activity = a;
		appState = (UIAplication)activity.getApplication();
		// The hosting activity must implement OnRemoveGameListener, or this cast throws
		// ClassCastException.
		mListener = (OnRemoveGameListener) activity;
		font = new Fonts(activity);
		dateFormat = DateFormat.getDateFormat(activity);
		dateFormatTime = DateFormat.getTimeFormat(activity);
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userhelper = new UserHelper(activity);
		oddsConvertor = new OddsConverter();
		// Needs appState, set above, because it reads betSlipGames; with a null appState no rows
		// are created.
		createItem();
		easyTracker = EasyTracker.getInstance(activity);
	}
	/**
	 * Each call notifies the list; createItem calls it once per row, so a rebuild sends sixteen
	 * notifications.
	 */
	public void addItem(final Item item) {
		mData.add(item);
		notifyDataSetChanged();
	}
	@Override
    public int getItemViewType(int position) {
		// Comes from the stored Item, not from the current slip size, so it is only current after
		// a rebuild.
		return mData.get(position).type;
	}
	 @Override
	 public int getViewTypeCount() {
	        return TYPE_MAX_COUNT;
	 }
	 @Override
	    public int getCount() {
	        return mData.size();
	    } 
	    @Override
	    public Item getItem(int position) {
	        return mData.get(position);
	    }
	    @Override
	    public long getItemId(int position) {
	        // The position is the id, so ids shift down whenever a game above is removed.
	        return position;
	    }
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	ViewHolder holder = null;
	        int type = getItemViewType(position);
	        // A recycled view always comes from a row of the same type, so the holder fields
	        // filled here are the ones used below. For TYPE_ITEM_EMPTY the holder stays empty.
	        if (convertView == null) {
	        	holder = new ViewHolder();
	            switch (type) {
	                case TYPE_ITEM:
	                    // Inflated with a null parent, so the layout params of the XML root are
	                    // not applied.
	                    convertView = mInflater.inflate(R.layout.betslip_item, null);
	                    holder.textView = (AutoResizeTextView)convertView.findViewById(R.id.homeTeamT);
	                    holder.textView.setTypeface(font.font);
	                    holder.textView.setTextColor(activity.getResources().getColor(R.color.betSlipTeamNameBetColor));
	                    holder.awayTeamT = (AutoResizeTextView)convertView.findViewById(R.id.awayTeamT);
	                    holder.awayTeamT.setTypeface(font.font);
	                    holder.awayTeamT.setTextColor(activity.getResources().getColor(R.color.betSlipTeamNameBetColor));
	                    holder.date = (TextView)convertView.findViewById(R.id.date);
	                    holder.date.setTypeface(font.font);
	                    holder.date.setTextColor(activity.getResources().getColor(R.color.betSlipDateColor));
	                    holder.oddTypeT = (AutoResizeTextView)convertView.findViewById(R.id.oddTypeT);
	                   holder.oddTypeT.setTypeface(font.fontBold);
	                    holder.oddTypeT.setTextColor(activity.getResources().getColor(R.color.betSlipOddTypeColor));
	                    holder.oddValueT = (TextView)convertView.findViewById(R.id.oddValueT);
	                    holder.oddValueT.setTextColor(activity.getResources().getColor(R.color.betSlipOddValueColor));
	                    holder.oddValueT.setTypeface(font.font);
	                    holder.removeI = (ImageView)convertView.findViewById(R.id.removeI);
	                    holder.containerL = (LinearLayout)convertView.findViewById(R.id.containerL);
	                    holder.betInfoR = ((RelativeLayout)convertView.findViewById(R.id.betInfoR)) ;
	                    holder.gameInfoR = ((RelativeLayout)convertView.findViewById(R.id.gameInfoR)) ;
	                break;
	                case TYPE_ITEM_ADD:
	                    convertView = mInflater.inflate(R.layout.betslip_item_add, null);
	                    holder.textView = (AutoResizeTextView)convertView.findViewById(R.id.addGameT);
	                    // The add label comes from the tags map under the key "addGame".
	                    holder.textView.setText(UIAplication.tags.meMap.get("addGame"));
	                    holder.textView.setTypeface(font.fontBold);
	                    holder.textView.setTextColor(activity.getResources().getColor(R.color.betSlipAddGameColor));
	                    
	                break;
	                case TYPE_ITEM_EMPTY:
	                    convertView = mInflater.inflate(R.layout.betslip_item_empty, null);
	            }
	            // Empty rows also store a holder, with all fields null.
	            convertView.setTag(holder);
	        } else {
	        	holder = (ViewHolder)convertView.getTag();
	        }
	        switch (type) {
            case TYPE_ITEM:
            	// With a null appState the row keeps its inflated content and gets no click
            	// handlers.
            	if(appState != null){
            		// Final copy so the betInfoR click handler can read this row's date text when
            		// it is clicked.
            		final ViewHolder holder1 = holder;
            		// Only status flag 2 shows the date with the normal background; any other
            		// value turns the row red and shows the "gameStarted" text instead.
            		if(appState.betSlipGames.get(position).getStatusFlag() == 2){
            			holder.containerL.setBackgroundResource(R.drawable.betslip_gametab);
            			// Converts the stored game time into the user's saved time zone before
            			// formatting.
            			Date convertDate = DateConverter.convertFromOneTimeZoneToOhter(appState.betSlipGames.get(position).getDateTime(), userhelper.loadUserTimeZone());
        	            holder.date.setText(dateFormat.format(convertDate)+" "+dateFormatTime.format(convertDate));
            		}else{
            			holder.containerL.setBackgroundResource(R.drawable.betslip_gametab_red);
            			holder.date.setText(UIAplication.tags.meMap.get("gameStarted"));
            		}
	            	holder.textView.setText(appState.betSlipGames.get(position).getHomeTeam());
	            	holder.awayTeamT.setText(appState.betSlipGames.get(position).getAwayTeam());
	            	// getLabel needs an odd name of at least two characters.
	            	String pomLabel = getLabel(appState.betSlipGames.get(position).getUserGameOdd(),appState.betSlipGames.get(position).getUserGameOddCategory());
	            	// Reset on every bind because a recycled row may still have two lines; "1X >
	            	// 2.5" is 8 characters and gets one line, while labels over 12 get two.
	            	holder.oddTypeT.setMaxLines(1);
	            	if(pomLabel.length() > 12){
	            		holder.oddTypeT.setMaxLines(2);
	            	}
	            	holder.oddTypeT.setText(pomLabel);
	            	// Odds type 1 prints the stored decimal value, 0 converts it to fractional and
	            	// 2 to US odds; any other value leaves the text from a recycled row.
	            	if(userhelper.loadUserOddsType()==1){
		            	holder.oddValueT.setText(String.valueOf(appState.betSlipGames.get(position).getUserGameOddValue()));
		            }else if(userhelper.loadUserOddsType()==0){
		            	holder.oddValueT.setText(oddsConvertor.fractionalFromDecimal(appState.betSlipGames.get(position).getUserGameOddValue()));
		            }else if(userhelper.loadUserOddsType()==2){
		            	holder.oddValueT.setText(oddsConvertor.usOddsFromDecimal(appState.betSlipGames.get(position).getUserGameOddValue()));
		            }
	        		// Handlers are set on every bind, so each one replaces the previous row's
	        		// handler and captures the current position.
	        		holder.gameInfoR.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	if(userhelper.loadUserSound()){
	                			if(appState != null){
	                				appState.soundMenager.playClick();
	                			}
	                		}
	                    	easyTracker.send(MapBuilder.createEvent("ui_action",     // Event category (required)
		                            "game_info_dialog", "betslipNEW_game_info",  null)
		                    .build());
	                    	if(appState != null) 
	                    		UIAplication.clickCount++;
	                    	// Recomputed at click time, so a started game still sends a formatted
	                    	// date rather than the "gameStarted" text.
	                    	Date convertDate = DateConverter.convertFromOneTimeZoneToOhter(appState.betSlipGames.get(position).getDateTime(), userhelper.loadUserTimeZone());
	                    	// Every extra is read from the game at this row's position when the
	                    	// click happens.
	                    	Intent i = new Intent(activity,GameInfoActivity.class);
	                    	i.putExtra("gameId", String.valueOf(appState.betSlipGames.get(position).getId()));
	            			i.putExtra("homeTeam", appState.betSlipGames.get(position).getHomeTeam());
	            			i.putExtra("awayTeam", appState.betSlipGames.get(position).getAwayTeam());
	            			i.putExtra("score", appState.betSlipGames.get(position).getScore());
	            			i.putExtra("periods", appState.betSlipGames.get(position).getPeriods());
	            			i.putExtra("date", dateFormat.format(convertDate)+" "+dateFormatTime.format(convertDate));
	            			i.putExtra("userGameOdd",appState.betSlipGames.get(position).getUserGameOdd());
	            			i.putExtra("userGameOddValue",appState.betSlipGames.get(position).getUserGameOddValue());
	            			i.putExtra("userGameOddCategory",appState.betSlipGames.get(position).getUserGameOddCategory());
	            			activity.startActivity(i);
	            				
	                    }
	                });
            		
	                holder.betInfoR.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	if(userhelper.loadUserSound()){
	                			if(appState != null){
	                				appState.soundMenager.playClick();
	                			}
	                		}
	                    	Game gPom = appState.betSlipGames.get(position);
	                    	// Passes the date text this row shows, which for a started game is the
	                    	// "gameStarted" text, plus the user's current sound and odds settings.
	                    	final MoreGamesDialog dialog = new MoreGamesDialog(activity,gPom,holder1.date.getText().toString(),-1,-1,-1,userhelper.loadUserSound(),userhelper.loadUserOddsType());
	                    	dialog.setListener(new MoreGamesDialog.OnMoreGamesDialogInterface(){
	                    		@Override
	                    		public void OnMoreGamesDialogExit(boolean nothingSelected){
	                    			dialog.dismiss();
	                    			// nothingSelected true drops the game from the slip; in both
	                    			// cases the host is notified and the rows are rebuilt.
	                    			if(nothingSelected){
	                    				appState.betSlipGames.remove(position);
							        }
	                    			if(mListener != null)
	                    				mListener.onRemove();
    							 	// Clearing first matters: without it createItem would append a
    							 	// second set of sixteen rows.
    							 	mData.clear();
    								 createItem();
    								 notifyDataSetChanged();
	                    			
	                    		}
	                    		@Override
								public void OnMoreGamesOddSelected(String oddName,double oddValue, boolean nothingSelected,int oddCategory) {
									// Name, value and category are replaced only when the chosen
									// name differs, ignoring case; the rebuild runs either way.
									if(!appState.betSlipGames.get(position).getUserGameOdd().equalsIgnoreCase(oddName)){
										appState.betSlipGames.get(position).setUserGameOdd(oddName);
										appState.betSlipGames.get(position).setUserGameOddValue(oddValue);
										appState.betSlipGames.get(position).setUserGameOddCategory(oddCategory);
									}
									if(mListener != null)
	                    				mListener.onRemove();
								 	mData.clear();
									 createItem();
									 notifyDataSetChanged();
								}	               		
	                    	});
	                    	easyTracker.send(MapBuilder
			                    .createEvent("ui_action", "more_games_dialog", "betslipNEW_more_games",null)
			                    .build());
	                    	dialog.show();
	        				// Set after show so the dialog window fills the screen and hides the
	        				// status bar.
	        				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	        				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	                    }
	                }); 		
	                holder.removeI.setOnClickListener(new View.OnClickListener() {
	                	@Override
	                    public void onClick(View fixView) {
	                		// Turns off the view's default click sound, so only the app's own
	                		// click plays, and only when the user's sound setting is on.
	                		fixView.setSoundEffectsEnabled(false);
	                		if(userhelper.loadUserSound()){
	                			if(appState != null){
	                				appState.soundMenager.playClick();
	                			}
	                		}
	                		// Removes by the bound position; the rebuild below realigns the rows
	                		// with the shortened list.
	                		appState.betSlipGames.remove(position);
	                		 if(mListener != null)
	                 			mListener.onRemove();
	                		   mData.clear();
	        				 createItem();
	        				 notifyDataSetChanged();
	                		
	                    }
	                });   		 
            	}
            break;
		    case TYPE_ITEM_ADD:
		    	
		  	 	// Opens HomeActivity and finishes this activity, so the slip screen leaves the
		  	 	// back stack.
		  	 	holder.textView.setOnClickListener(new View.OnClickListener() {   
		  	 		@Override
                     public void onClick(View v) {      
		  	 			v.setSoundEffectsEnabled(false);
		  	 			if(userhelper.loadUserSound()){
		        			if(appState != null){
		        				appState.soundMenager.playClick();
		        			}
		        		}
		  	 			Intent i = new Intent(activity,HomeActivity.class);
		  	 			activity.startActivity(i);
		  	 			activity.finish();

                     }
					});
            break;
            case TYPE_ITEM_EMPTY:       
            break;
        }
		return convertView;
	}
	private void createItem(){
		if(appState != null){
			// Always builds sixteen rows; for example, with 3 games rows 0 to 2 are games, row 3
			// is the add row and rows 4 to 15 are empty, while 16 or more games leave no add row.
			for( int i = 0; i < 16; i++) {
				Item item;
				if(i < appState.betSlipGames.size()){
	    			item = new Item();
	            	item.type = TYPE_ITEM;
	            	item.item = "Item"+String.valueOf(i);
	    		}else if(i== appState.betSlipGames.size()){
	    			item = new Item();
	            	item.type = TYPE_ITEM_ADD;
	            	item.item = "Item"+String.valueOf(i);
	    		}else{
	    			item = new Item();
	            	item.type = TYPE_ITEM_EMPTY;
	            	item.item = "Item"+String.valueOf(i);
	    		}
	            addItem(item);
	        }
		}
	}
	/**
	 * Turns a stored odd name into display text. It inserts a space after the first two
	 * characters, replaces words that depend on the category, then turns every remaining '#' into
	 * a space. name needs at least two characters, or substring throws. Example: "1XOver#2.5" in
	 * category 226 becomes "1X Over#2.5", then "1X > 2.5".
	 */
	public String getLabel(String name,int category){
		String label = name.substring(0,2)+" "+name.substring(2,name.length());
		if(category == 43 || category == 315 || category == 318 || category == 316 || category == 319 || category == 221){
			// Only a final "y" or "n", in either case, is swapped for the localized yes or no
			// text; for example "abcY" becomes "ab c" followed by the "betYes" text.
			if(label.substring(label.length() - 1).equalsIgnoreCase("y")){
				label = label.substring(0,label.length() - 1)+UIAplication.tags.meMap.get("betYes");
			}else if(label.substring(label.length() - 1).equalsIgnoreCase("n")){
				label = label.substring(0,label.length() - 1)+UIAplication.tags.meMap.get("betNo");
			}
		}else if(category == 332){
			label = label.replace("Other", UIAplication.tags.meMap.get("betother"));
		}else if(category == 226 || category == 284 || category == 285 || category == 376){
			// Only the first word found, in the order Over, Under, Equal, is replaced, and only
			// where a '#' follows it; every such occurrence is replaced.
			if(label.contains("Over")){
				label = label.replace("Over#", "> ");
			}else if(label.contains("Under")){
				label = label.replace("Under#", "< ");
			}else if(label.contains("Equal")){
				label = label.replace("Equal#", "= ");
			}
		}else if(category == 207 || category == 224){
			// Here "Equal" becomes "=" even without a '#' after it.
			label = label.replace("Equal", "=");
		}else if(category == 45 || category == 220){
			label = label.replace("Odd", UIAplication.tags.meMap.get("betOdd"));
			label = label.replace("Even", UIAplication.tags.meMap.get("betEven"));
		}else if(category == 41){
			label = label.replace("None", UIAplication.tags.meMap.get("betNone"));
		}
		// Runs for every category, so any '#' not used above ends up as a space.
		return label.replace("#"," ");
	}
	/**
	 * Which fields are filled depends on the row type: game rows use all of them, the add row uses
	 * only textView for its label, and empty rows use none.
	 */
	public class ViewHolder {
		public AutoResizeTextView textView;
		public TextView date;
		public AutoResizeTextView awayTeamT;
		public AutoResizeTextView oddTypeT;
		public TextView oddValueT;
		public ImageView removeI;
		public LinearLayout containerL;
		public RelativeLayout betInfoR, gameInfoR;
	}
	/**
	 * Row entry; type is one of the three TYPE_ constants above.
	 */
	public class Item {
        int type;
        String item;
    }

}
