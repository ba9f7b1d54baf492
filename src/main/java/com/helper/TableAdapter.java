/*
 * Turns a list of TableGroup items into rows of a standings table, one row per group. Each row has
 * a header and four fixed team slots, and each slot shows a team's name, the values of getPts,
 * getDif, getL, getD and getW, and a logo fetched from the user's server through the shared
 * ImageLoader. getView inflates a row only when none can be reused, caches its views in a
 * TableGroupHolder kept as the row's tag, and then fills or hides each slot from the group's team
 * list. Tapping a filled slot looks up the Team with the same id in teamsData and opens a
 * full-screen TeamPlayerDialog for it.
 */
package com.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Syrarex.Football.TeamPlayerDialog;
import com.bookie.tennis.R;
import com.models.TableGroup;
import com.models.TableTeam;
import com.models.Team;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Each list item is one TableGroup. Its teams fill the fixed slots of the row layout, and
 * teamsData is a separate list that is read only when a slot is tapped, to find the Team to open.
 */
public class TableAdapter extends ArrayAdapter<TableGroup>{

	/**
	 * Layout inflated for each new row. It must contain every view id looked up in getView, or the
	 * later calls on those views fail.
	 */
	int layoutResourceId;    
	 /**
	  * An Activity and not a plain Context, because getView calls its getLayoutInflater and the
	  * same Activity is passed to each TeamPlayerDialog.
	  */
	 Activity context;    
	 /**
	  * The same list is handed to super, so the base adapter's count and data.get(position) in
	  * getView read one list.
	  */
	 ArrayList<TableGroup> data = new ArrayList<TableGroup>();
	 /**
	  * Searched by id on each slot tap. A team with no matching entry here shows in the table but
	  * opens nothing when tapped.
	  */
	 ArrayList<Team> teamsData = new ArrayList<Team>();
	 UserHelper userHelper;
	 /**
	  * Base size in sp for the four team-name cells. getView scales it by screen size on every
	  * bind.
	  */
	 float textSize=16;   
	 protected ImageLoader imageLoader;
	 DisplayImageOptions options;
	 Fonts fonts;
	 
	/**
	 * Stores the lists and builds the helpers once per adapter. ImageLoader.getInstance returns
	 * the library's shared loader, which must already be configured before the first row calls
	 * displayImage.
	 */
	public TableAdapter(Activity context, int layoutResourceId, ArrayList<TableGroup> data, ArrayList<Team> teamsData) {
		super(context, layoutResourceId, data);
		
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.teamsData = teamsData;
		fonts = new Fonts(context);
		
		imageLoader=ImageLoader.getInstance();
		// Nothing is cached in memory or on disc, so each time a slot binds, its logo is
		// downloaded again. EXIF orientation is taken into account when the image is decoded.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).considerExifParams(true).build();
		
		// Supplies the server base that every logo URL in getView starts with.
		userHelper = new UserHelper(context);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TableGroupHolder holder=null;
		// A null convertView means no row is available for reuse. Only in that case are views
		// inflated and looked up, and the holder is stored on the row.
		if(row == null){
			// The inflater comes from the Activity.
			LayoutInflater inflater = context
					.getLayoutInflater();
			// attachToRoot is false so the parent's layout params are used while the list itself
			// adds the row. An AdapterView rejects children added directly.
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new TableGroupHolder();
			
			holder.groupFirstR = (RelativeLayout)row.findViewById(R.id.groupFirstR);
			holder.groupSecondR = (RelativeLayout)row.findViewById(R.id.groupSecondR);			
			holder.groupThirdR = (RelativeLayout)row.findViewById(R.id.groupThirdR);
			holder.groupFourthR = (RelativeLayout)row.findViewById(R.id.groupFourthR);
			
			
			holder.nameTitleT = (AutoResizeTextView)row.findViewById(R.id.nameTitleT);
			holder.ptsTitleT = (AutoResizeTextView)row.findViewById(R.id.ptsTitleT);
			holder.gdTitleT = (AutoResizeTextView)row.findViewById(R.id.gdTitleT);
			holder.lTitleT = (AutoResizeTextView)row.findViewById(R.id.lTitleT);
			holder.dTitleT = (AutoResizeTextView)row.findViewById(R.id.dTitleT);
			holder.wTitleT = (AutoResizeTextView)row.findViewById(R.id.wTitleT);
			
			holder.nameFirstT = (AutoResizeTextView)row.findViewById(R.id.nameFirstT);
			holder.ptsFirstT = (AutoResizeTextView)row.findViewById(R.id.ptsFirstT);
			holder.gdFirstT = (AutoResizeTextView)row.findViewById(R.id.gdFirstT);
			holder.lFirstT = (AutoResizeTextView)row.findViewById(R.id.lFirstT);
			holder.dFirstT = (AutoResizeTextView)row.findViewById(R.id.dFirstT);
			holder.wFirstT = (AutoResizeTextView)row.findViewById(R.id.wFirstT);
			
			holder.nameSecondT = (AutoResizeTextView)row.findViewById(R.id.nameSecondT);
			holder.ptsSecondT = (AutoResizeTextView)row.findViewById(R.id.ptsSecondT);
			holder.gdSecondT = (AutoResizeTextView)row.findViewById(R.id.gdSecondT);
			holder.lSecondT = (AutoResizeTextView)row.findViewById(R.id.lSecondT);
			holder.dSecondT = (AutoResizeTextView)row.findViewById(R.id.dSecondT);
			holder.wSecondT = (AutoResizeTextView)row.findViewById(R.id.wSecondT);
			
			holder.nameThirdT = (AutoResizeTextView)row.findViewById(R.id.nameThirdT);
			holder.ptsThirdT = (AutoResizeTextView)row.findViewById(R.id.ptsThirdT);
			holder.gdThirdT = (AutoResizeTextView)row.findViewById(R.id.gdThirdT);
			holder.lThirdT = (AutoResizeTextView)row.findViewById(R.id.lThirdT);
			holder.dThirdT = (AutoResizeTextView)row.findViewById(R.id.dThirdT);
			holder.wThirdT = (AutoResizeTextView)row.findViewById(R.id.wThirdT);
			
			holder.nameFourthT = (AutoResizeTextView)row.findViewById(R.id.nameFourthT);
			holder.ptsFourthT = (AutoResizeTextView)row.findViewById(R.id.ptsFourthT);
			holder.gdFourthT = (AutoResizeTextView)row.findViewById(R.id.gdFourthT);
			holder.lFourthT = (AutoResizeTextView)row.findViewById(R.id.lFourthT);
			holder.dFourthT = (AutoResizeTextView)row.findViewById(R.id.dFourthT);
			holder.wFourthT = (AutoResizeTextView)row.findViewById(R.id.wFourthT);
			
			// Typeface and text colour are applied only when a row is first inflated. Recycled
			// rows keep them because nothing later in getView changes them.
			holder.nameTitleT.setTypeface(fonts.fontBold);
			holder.ptsTitleT.setTypeface(fonts.fontBold);
			holder.gdTitleT.setTypeface(fonts.fontBold);
			holder.lTitleT.setTypeface(fonts.fontBold);
			holder.dTitleT.setTypeface(fonts.fontBold);
			holder.wTitleT.setTypeface(fonts.fontBold);
			
			holder.nameFirstT.setTypeface(fonts.fontBold);
			holder.ptsFirstT.setTypeface(fonts.fontBold);
			holder.gdFirstT.setTypeface(fonts.fontBold);
			holder.lFirstT.setTypeface(fonts.fontBold);
			holder.dFirstT.setTypeface(fonts.fontBold);
			holder.wFirstT.setTypeface(fonts.fontBold);
			
			holder.nameSecondT.setTypeface(fonts.fontBold);
			holder.ptsSecondT.setTypeface(fonts.fontBold);
			holder.gdSecondT.setTypeface(fonts.fontBold);
			holder.lSecondT.setTypeface(fonts.fontBold);
			holder.dSecondT.setTypeface(fonts.fontBold);
			holder.wSecondT.setTypeface(fonts.fontBold);
			
			holder.nameThirdT.setTypeface(fonts.fontBold);
			holder.ptsThirdT.setTypeface(fonts.fontBold);
			holder.gdThirdT.setTypeface(fonts.fontBold);
			holder.lThirdT.setTypeface(fonts.fontBold);
			holder.dThirdT.setTypeface(fonts.fontBold);
			holder.wThirdT.setTypeface(fonts.fontBold);
			
			holder.nameFourthT.setTypeface(fonts.fontBold);
			holder.ptsFourthT.setTypeface(fonts.fontBold);
			holder.gdFourthT.setTypeface(fonts.fontBold);
			holder.lFourthT.setTypeface(fonts.fontBold);
			holder.dFourthT.setTypeface(fonts.fontBold);
			holder.wFourthT.setTypeface(fonts.fontBold);
			
			holder.nameTitleT.setTextColor(Color.parseColor("#686868"));
			holder.ptsTitleT.setTextColor(Color.parseColor("#686868"));
			holder.gdTitleT.setTextColor(Color.parseColor("#686868"));
			holder.lTitleT.setTextColor(Color.parseColor("#686868"));
			holder.dTitleT.setTextColor(Color.parseColor("#686868"));
			holder.wTitleT.setTextColor(Color.parseColor("#686868"));
			
			holder.nameFirstT.setTextColor(Color.parseColor("#686868"));
			holder.ptsFirstT.setTextColor(Color.parseColor("#686868"));
			holder.gdFirstT.setTextColor(Color.parseColor("#686868"));
			holder.lFirstT.setTextColor(Color.parseColor("#686868"));
			holder.dFirstT.setTextColor(Color.parseColor("#686868"));
			holder.wFirstT.setTextColor(Color.parseColor("#686868"));
			
			holder.nameSecondT.setTextColor(Color.parseColor("#686868"));
			holder.ptsSecondT.setTextColor(Color.parseColor("#686868"));
			holder.gdSecondT.setTextColor(Color.parseColor("#686868"));
			holder.lSecondT.setTextColor(Color.parseColor("#686868"));
			holder.dSecondT.setTextColor(Color.parseColor("#686868"));
			holder.wSecondT.setTextColor(Color.parseColor("#686868"));
			
			holder.nameThirdT.setTextColor(Color.parseColor("#686868"));
			holder.ptsThirdT.setTextColor(Color.parseColor("#686868"));
			holder.gdThirdT.setTextColor(Color.parseColor("#686868"));
			holder.lThirdT.setTextColor(Color.parseColor("#686868"));
			holder.dThirdT.setTextColor(Color.parseColor("#686868"));
			holder.wThirdT.setTextColor(Color.parseColor("#686868"));
			
			holder.nameFourthT.setTextColor(Color.parseColor("#686868"));
			holder.ptsFourthT.setTextColor(Color.parseColor("#686868"));
			holder.gdFourthT.setTextColor(Color.parseColor("#686868"));
			holder.lFourthT.setTextColor(Color.parseColor("#686868"));
			holder.dFourthT.setTextColor(Color.parseColor("#686868"));
			holder.wFourthT.setTextColor(Color.parseColor("#686868"));
			
			// Logo targets for the four slots. Each one gets a placeholder and then a downloaded
			// image while its slot is filled.
			holder.flagFirstI = (ImageView)row.findViewById(R.id.flagFirstI);
			holder.flagSecondI = (ImageView)row.findViewById(R.id.flagSecondI);
			holder.flagThirdI = (ImageView)row.findViewById(R.id.flagThirdI);
			holder.flagFourthI = (ImageView)row.findViewById(R.id.flagFourthI);
			
			// The tag lets a later call with this row as convertView skip every findViewById
			// above.
			row.setTag(holder);
		}else{
			holder = (TableGroupHolder)row.getTag();
		}
		
		// The screen-size bits of the current configuration choose the name size. With textSize
		// 16, xlarge gives 32 sp, large gives 24 sp, and small, normal or undefined keep 16 sp.
		// The header and the number columns are not resized.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			
			holder.nameFirstT.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize*2.0f);
	    	holder.nameSecondT.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize*2.0f);
	    	holder.nameThirdT.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize*2.0f);
	    	holder.nameFourthT.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize*2.0f);

		}else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			
			// The cast is needed because textSize*1.5 is a double: 16*1.5 gives 24.0, passed as
			// 24f.
			holder.nameFirstT.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (textSize*1.5));
			holder.nameSecondT.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (textSize*1.5));
			holder.nameThirdT.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (textSize*1.5));
			holder.nameFourthT.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (textSize*1.5));

		} else {			
			holder.nameFirstT.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	    	holder.nameSecondT.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	    	holder.nameThirdT.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	    	holder.nameFourthT.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		
		// final so the click listeners below capture the group bound now. A later rebind of this
		// row installs new listeners on every slot it fills.
		final TableGroup item = data.get(position);
		
		ArrayList<TableTeam> teams = item.getTeams() ;
		
		// The group's name goes into the header's name cell. The other header cells keep the text
		// from the layout.
		holder.nameTitleT.setText(item.getName());	
		
		// Each team slot is filled only if the group has that many teams, so a short list never
		// throws on get(). Teams past the fourth have no slot and are not displayed. A slot past
		// the group's teams is hidden, so a recycled row shows nothing of its last group there.
		holder.groupFirstR.setVisibility(teams.size()>0 ? View.VISIBLE : View.INVISIBLE);
		if(teams.size()>0){
			holder.nameFirstT.setText(teams.get(0).getTeam());
			// String.valueOf makes these calls use the CharSequence overload of setText. Passing a
			// plain int would be read as a string resource id.
			holder.ptsFirstT.setText(String.valueOf(teams.get(0).getPts()));
			holder.gdFirstT.setText(String.valueOf(teams.get(0).getDif()));
			holder.lFirstT.setText(String.valueOf(teams.get(0).getL()));
			holder.dFirstT.setText(String.valueOf(teams.get(0).getD()));
			holder.wFirstT.setText(String.valueOf(teams.get(0).getW()));
			// The holder variable is reassigned earlier in getView, so the anonymous listener
			// needs this final copy to reach the flag view.
			final TableGroupHolder groupHolder = holder;
			// The URL is the server base followed by getTeamLogo.php with the team's id as teamId.
			// For example, id 7 gives base + getTeamLogo.php?teamId=7.
			imageLoader.displayImage(userHelper.getUserServer()+"getTeamLogo.php?teamId="+item.getTeams().get(0).getId(),holder.flagFirstI,options,
					new ImageLoadingListener( ) {
						 @Override
					        public void onLoadingStarted(String imageUri, View view) {				     
					     	// Shows coins2 while the download runs, so a recycled row does not
					     	// keep the previous team's logo in this slot. On completion the
					     	// library puts the bitmap into the ImageView passed to displayImage,
					     	// which is why onLoadingComplete is empty.
					     	groupHolder.flagFirstI.setImageResource(R.drawable.coins2);
					        }
 
						    @Override
						     public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						     }
 
						    @Override
						    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						    	
						    }
 
						    @Override
						    public void onLoadingCancelled(String imageUri, View view) {
						     }
					     
					});
			
			// Scans teamsData in order and compares ids ignoring case. The first match opens the
			// dialog; with no match the tap does nothing.
			holder.groupFirstR.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					for(int i=0;i<teamsData.size();i++) {
						
						// The team is read from the captured group when the tap happens, not when
						// the row was bound.
						if(item.getTeams().get(0).getId().equalsIgnoreCase(teamsData.get(i).getId())){
							
							TeamPlayerDialog newdialog = new TeamPlayerDialog(context, teamsData.get(i));
			                newdialog.show();
			                // The window is sized and flagged after show(), so the full-screen
			                // layout applies to the dialog that is already displayed.
			                newdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			                newdialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			                // Stops at the first match, so one tap opens at most one dialog even
			                // if teamsData repeats an id.
			                break;
						}
					}
				
				}
			});
			
			
		}
		

		
		// The second slot repeats the first with index 1. For example, a three-team group fills
		// slots one to three and hides the fourth.
		holder.groupSecondR.setVisibility(teams.size()>1 ? View.VISIBLE : View.INVISIBLE);
		if(teams.size()>1){
			holder.nameSecondT.setText(teams.get(1).getTeam());
			holder.ptsSecondT.setText(String.valueOf(teams.get(1).getPts()));
			holder.gdSecondT.setText(String.valueOf(teams.get(1).getDif()));
			holder.lSecondT.setText(String.valueOf(teams.get(1).getL()));
			holder.dSecondT.setText(String.valueOf(teams.get(1).getD()));
			holder.wSecondT.setText(String.valueOf(teams.get(1).getW()));
			
			final TableGroupHolder groupHolder = holder;
			// Same URL scheme as the first slot, for the team at index 1.
			imageLoader.displayImage(userHelper.getUserServer()+"getTeamLogo.php?teamId="+item.getTeams().get(1).getId(),holder.flagSecondI,options,
					new ImageLoadingListener( ) {
						 @Override
					        public void onLoadingStarted(String imageUri, View view) {				     
					     	groupHolder.flagSecondI.setImageResource(R.drawable.coins2);
					        }

					    @Override
					     public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					     }

					    @Override
					    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					    	
					    }

					    @Override
					    public void onLoadingCancelled(String imageUri, View view) {
					     }
				     
				});
			
			// Same id lookup as the first slot, for the team at index 1.
			holder.groupSecondR.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					for(int i=0;i<teamsData.size();i++) {
						
						if(item.getTeams().get(1).getId().equalsIgnoreCase(teamsData.get(i).getId())){
							
							TeamPlayerDialog newdialog = new TeamPlayerDialog(context, teamsData.get(i));
			                newdialog.show();
			                newdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			                newdialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			                break;
						}
					}
				
				}
			});
		}
		
		// The third slot shows only when the group has at least three teams.
		holder.groupThirdR.setVisibility(teams.size()>2 ? View.VISIBLE : View.INVISIBLE);
		if(teams.size()>2){
			holder.nameThirdT.setText(teams.get(2).getTeam());
			holder.ptsThirdT.setText(String.valueOf(teams.get(2).getPts()));
			holder.gdThirdT.setText(String.valueOf(teams.get(2).getDif()));
			holder.lThirdT.setText(String.valueOf(teams.get(2).getL()));
			holder.dThirdT.setText(String.valueOf(teams.get(2).getD()));
			holder.wThirdT.setText(String.valueOf(teams.get(2).getW()));
			
			final TableGroupHolder groupHolder = holder;
			// Logo for the team at index 2, with the same placeholder handling.
			imageLoader.displayImage(userHelper.getUserServer()+"getTeamLogo.php?teamId="+item.getTeams().get(2).getId(),holder.flagThirdI,options,
					new ImageLoadingListener( ) {
						 @Override
					        public void onLoadingStarted(String imageUri, View view) {				     
					     	groupHolder.flagThirdI.setImageResource(R.drawable.coins2);
					        }

					    @Override
					     public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					     }

					    @Override
					    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					    	
					    }

					    @Override
					    public void onLoadingCancelled(String imageUri, View view) {
					     }
				     
				});
			
			// Opens the dialog for the team at index 2 when its id matches an entry in teamsData.
			holder.groupThirdR.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					for(int i=0;i<teamsData.size();i++) {
						
						if(item.getTeams().get(2).getId().equalsIgnoreCase(teamsData.get(i).getId())){
							
							TeamPlayerDialog newdialog = new TeamPlayerDialog(context, teamsData.get(i));
			                newdialog.show();
			                newdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			                newdialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			                break;
						}
					}
				
				}
			});
		}
		
		// The fourth and last slot shows only for four or more teams. Any teams beyond index 3
		// have no slot.
		holder.groupFourthR.setVisibility(teams.size()>3 ? View.VISIBLE : View.INVISIBLE);
		if(teams.size()>3){
			holder.nameFourthT.setText(teams.get(3).getTeam());
			holder.ptsFourthT.setText(String.valueOf(teams.get(3).getPts()));
			holder.gdFourthT.setText(String.valueOf(teams.get(3).getDif()));
			holder.lFourthT.setText(String.valueOf(teams.get(3).getL()));
			holder.dFourthT.setText(String.valueOf(teams.get(3).getD()));
			holder.wFourthT.setText(String.valueOf(teams.get(3).getW()));
			
			final TableGroupHolder groupHolder = holder;
			// Logo for the team at index 3, with the same placeholder handling.
			imageLoader.displayImage(userHelper.getUserServer()+"getTeamLogo.php?teamId="+item.getTeams().get(3).getId(),holder.flagFourthI,options,
					new ImageLoadingListener( ) {
						 @Override
					        public void onLoadingStarted(String imageUri, View view) {				     
					     	groupHolder.flagFourthI.setImageResource(R.drawable.coins2);
					        }

					    @Override
					     public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					     }

					    @Override
					    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					    	
					    }

					    @Override
					    public void onLoadingCancelled(String imageUri, View view) {
					     }
				     
				});
			
			// Opens the dialog for the team at index 3 when its id matches an entry in teamsData.
			holder.groupFourthR.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					for(int i=0;i<teamsData.size();i++) {
						
						if(item.getTeams().get(3).getId().equalsIgnoreCase(teamsData.get(i).getId())){
							
							TeamPlayerDialog newdialog = new TeamPlayerDialog(context, teamsData.get(i));
			                newdialog.show();
			                newdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			                newdialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			                break;
						}
					}
				
				}
			});
		}
		
		// The same row object is returned whether it was just inflated or recycled.
		return row;
	}
	
	 /**
	  * Holds the views found in one inflated row, so that rebinding a recycled row reads fields
	  * instead of searching the layout again. There is one set of six text cells for the header
	  * and one for each of the four slots, plus a container and a logo view per slot.
	  */
	 static class TableGroupHolder {
			
			/**
			 * Slot containers. Their visibility follows the group's team count, and each one is
			 * the tap target for its team.
			 */
			RelativeLayout groupFirstR;
			RelativeLayout groupSecondR;
			RelativeLayout groupThirdR;
			RelativeLayout groupFourthR;
			
			/**
			 * Header cells. They get the bold typeface and grey colour, but only the name cell
			 * receives text in getView.
			 */
			AutoResizeTextView nameTitleT;
			AutoResizeTextView ptsTitleT;
			AutoResizeTextView gdTitleT;
			AutoResizeTextView lTitleT;
			AutoResizeTextView dTitleT;
			AutoResizeTextView wTitleT;
			
			AutoResizeTextView nameFirstT;
			AutoResizeTextView ptsFirstT;
			AutoResizeTextView gdFirstT;
			AutoResizeTextView lFirstT;
			AutoResizeTextView dFirstT;
			AutoResizeTextView wFirstT;
			
			AutoResizeTextView nameSecondT;
			AutoResizeTextView ptsSecondT;
			AutoResizeTextView gdSecondT;
			AutoResizeTextView lSecondT;
			AutoResizeTextView dSecondT;
			AutoResizeTextView wSecondT;
			
			AutoResizeTextView nameThirdT;
			AutoResizeTextView ptsThirdT;
			AutoResizeTextView gdThirdT;
			AutoResizeTextView lThirdT;
			AutoResizeTextView dThirdT;
			AutoResizeTextView wThirdT;
			
			AutoResizeTextView nameFourthT;
			AutoResizeTextView ptsFourthT;
			AutoResizeTextView gdFourthT;
			AutoResizeTextView lFourthT;
			AutoResizeTextView dFourthT;
			AutoResizeTextView wFourthT;
			
			/**
			 * One logo view per slot, filled by the image loader from the team's id.
			 */
			ImageView flagFirstI;
			ImageView flagSecondI;
			ImageView flagThirdI;
			ImageView flagFourthI;
	    
    }

}
