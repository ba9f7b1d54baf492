/*
 * Switches the draw screen into view mode 2 when clicked and fills a freshly inflated layout with
 * one slot per game from parserDraw. Each game's stage (0 to 3) selects a family of view ids
 * looked up by name, and a per-stage counter picks the slot within that family. The views that are
 * found get team names, score halves, flag images, a date in the user's time zone, and click or
 * touch handlers that call clickOnKostur with that game's index. The touch handlers pan vScroll
 * and hScroll and keep their drag state in the activity fields mx, my, curX and curY, shared by
 * every slot. The scroll views are looked up after the loop, and the handlers read them only when
 * a touch arrives.
 */
package com.Syrarex.Football;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.analytics.tracking.android.MapBuilder;
import com.helper.AutoResizeTextView;
import com.helper.DateConverter;

import java.util.Date;

/**
 * Keeps the owning activity so the listener can read its parser, settings, views and fonts and
 * write its mode and drag state.
 */
class TableButtonListener implements OnClickListener{
	final DrawActivity drawActivity;
	
	TableButtonListener(DrawActivity activity){
		drawActivity=activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// Nothing happens when mode 2 is already active or there are no games, so a repeated click
		// never inflates and adds a second layout.
		if(drawActivity.buttonJTC!=2){
			if(drawActivity.parserDraw.getGames().size()>0){
				
				// The click sound needs both the user's sound setting and a non-null appState.
				if(drawActivity.userHelper.loadUserSound()){
					if(drawActivity.appState!=null)
						drawActivity.appState.soundMenager.playClick();
				}
				
				drawActivity.easyTracker.send(MapBuilder
					      .createEvent("ui_action",     // Event category (required)
					                   "table_screen_button",  // Event action (required)
					                   "kostur",   // Event label
					                   null)            // Event value
					      .build()
					  );
				
				
				drawActivity.tableR.setBackgroundResource(R.drawable.update_icon);
				drawActivity.jerseyR.setBackgroundResource(R.drawable.webelinx_splash);
				drawActivity.costurR.setBackgroundResource(R.drawable.daviscup);
				// Setting the mode here makes the guard above reject later clicks.
				drawActivity.buttonJTC=2;
			
				drawActivity.listView.setVisibility(View.GONE);
				
				// The layout is inflated without a parent and then added to mainContainerL, which
				// attaches it, so the activity's findViewById calls below can reach its ids.
				drawActivity.containerCosturL=(LinearLayout)drawActivity.inflater.inflate(R.layout.everday_betslip_item,null);
				drawActivity.mainContainerL.addView(drawActivity.containerCosturL);
				
				// Counters start at 1 so the nth game of a stage fills slot n; for stages 0, 1, 0
				// the names are firstTeamT8_1, firstTeamT4_1, then firstTeamT8_2.
				int pom8=1;
				int pom4=1;
				int pom2=1;
				int pom1=1;
				
				// An id of 0 means no resource with that name exists, because getIdentifier
				// returns 0 then; every block below checks for this.
				int firstTeamNameResId=0;
				int secondTeamNameResId=0;
				int firstTeamScoreResId=0;
				int secondTeamScoreResId=0;
				int flagFirstResId=0;
				int flagSecondResId=0;
				int dateResId=0;
				int stageResId=0;
				
				for(int i=0; i<drawActivity.parserDraw.getGames().size();i++){
					// A final copy of the index is captured by the listeners, so each one opens
					// its own game rather than the loop's last value.
					final int pomI=i;
					
					switch (drawActivity.parserDraw.getGames().get(i).getStage()) {
					case 0:
						firstTeamNameResId=drawActivity.getResources().getIdentifier("firstTeamT8_"+pom8, "id", drawActivity.getPackageName());
						secondTeamNameResId=drawActivity.getResources().getIdentifier("secondTeamT8_"+pom8, "id", drawActivity.getPackageName());
						
						firstTeamScoreResId=drawActivity.getResources().getIdentifier("firstTeamScoreT8_"+pom8, "id", drawActivity.getPackageName());
						secondTeamScoreResId=drawActivity.getResources().getIdentifier("secondTeamScoreT8_"+pom8, "id", drawActivity.getPackageName());
						
						flagFirstResId=drawActivity.getResources().getIdentifier("flagFirstI8_"+pom8, "id", drawActivity.getPackageName());
						flagSecondResId=drawActivity.getResources().getIdentifier("flagSecondI8_"+pom8, "id", drawActivity.getPackageName());
						
						dateResId=drawActivity.getResources().getIdentifier("dateT8_"+pom8, "id", drawActivity.getPackageName());
						stageResId=drawActivity.getResources().getIdentifier("stage8_"+pom8, "id", drawActivity.getPackageName());
						
						pom8++;
						break;
					case 1:
						firstTeamNameResId=drawActivity.getResources().getIdentifier("firstTeamT4_"+pom4, "id", drawActivity.getPackageName());
						secondTeamNameResId=drawActivity.getResources().getIdentifier("secondTeamT4_"+pom4, "id", drawActivity.getPackageName());
						
						firstTeamScoreResId=drawActivity.getResources().getIdentifier("firstTeamScoreT4_"+pom4, "id", drawActivity.getPackageName());
						secondTeamScoreResId=drawActivity.getResources().getIdentifier("secondTeamScoreT4_"+pom4, "id", drawActivity.getPackageName());
						
						flagFirstResId=drawActivity.getResources().getIdentifier("flagFirstI4_"+pom4, "id", drawActivity.getPackageName());
						flagSecondResId=drawActivity.getResources().getIdentifier("flagSecondI4_"+pom4, "id", drawActivity.getPackageName());
						
						dateResId=drawActivity.getResources().getIdentifier("dateT4_"+pom4, "id", drawActivity.getPackageName());
						stageResId=drawActivity.getResources().getIdentifier("stage4_"+pom4, "id", drawActivity.getPackageName());
						
						pom4++;
						break;
					case 2:
						firstTeamNameResId=drawActivity.getResources().getIdentifier("firstTeamT2_"+pom2, "id", drawActivity.getPackageName());
						secondTeamNameResId=drawActivity.getResources().getIdentifier("secondTeamT2_"+pom2, "id", drawActivity.getPackageName());
						
						firstTeamScoreResId=drawActivity.getResources().getIdentifier("firstTeamScoreT2_"+pom2, "id", drawActivity.getPackageName());
						secondTeamScoreResId=drawActivity.getResources().getIdentifier("secondTeamScoreT2_"+pom2, "id", drawActivity.getPackageName());
						
						flagFirstResId=drawActivity.getResources().getIdentifier("flagFirstI2_"+pom2, "id", drawActivity.getPackageName());
						flagSecondResId=drawActivity.getResources().getIdentifier("flagSecondI2_"+pom2, "id", drawActivity.getPackageName());
						
						dateResId=drawActivity.getResources().getIdentifier("dateT2_"+pom2, "id", drawActivity.getPackageName());
						stageResId=drawActivity.getResources().getIdentifier("stage2_"+pom2, "id", drawActivity.getPackageName());
						
						pom2++;
						break;
					case 3:
						firstTeamNameResId=drawActivity.getResources().getIdentifier("firstTeamT1_"+pom1, "id", drawActivity.getPackageName());
						secondTeamNameResId=drawActivity.getResources().getIdentifier("secondTeamT1_"+pom1, "id", drawActivity.getPackageName());
						
						firstTeamScoreResId=drawActivity.getResources().getIdentifier("firstTeamScoreT1_"+pom1, "id", drawActivity.getPackageName());
						secondTeamScoreResId=drawActivity.getResources().getIdentifier("secondTeamScoreT1_"+pom1, "id", drawActivity.getPackageName());
						
						flagFirstResId=drawActivity.getResources().getIdentifier("flagFirstI1_"+pom1, "id", drawActivity.getPackageName());
						flagSecondResId=drawActivity.getResources().getIdentifier("flagSecondI1_"+pom1, "id", drawActivity.getPackageName());
						
						dateResId=drawActivity.getResources().getIdentifier("dateT1_"+pom1, "id", drawActivity.getPackageName());
						stageResId=drawActivity.getResources().getIdentifier("stage1_"+pom1, "id", drawActivity.getPackageName());
						
						pom1++;
						break;

					// Any other stage leaves every id at 0, because of the reset at the end of
					// each pass, so that game fills no views.
					default:
						break;
					}
					
					if(firstTeamNameResId!=0){
						AutoResizeTextView firstTeamNameT=(AutoResizeTextView)drawActivity.findViewById(firstTeamNameResId);
						if(firstTeamNameT!=null){
							firstTeamNameT.setText(drawActivity.parserDraw.getGames().get(i).getTeam1());
							firstTeamNameT.setTypeface(drawActivity.fonts.fontBold);
						}
					}
					
					if(secondTeamNameResId!=0){
						AutoResizeTextView secondTeamNameT=(AutoResizeTextView)drawActivity.findViewById(secondTeamNameResId);
						if(secondTeamNameT!=null){
							secondTeamNameT.setText(drawActivity.parserDraw.getGames().get(i).getTeam2());
							secondTeamNameT.setTypeface(drawActivity.fonts.fontBold);
						}
					}
					
					// The score fields are set only when the score splits on ':' into exactly two
					// parts; "2:1" gives "2" and "1", while "" or "2:1:0" leaves both fields
					// unchanged.
					String[] partsScore=drawActivity.parserDraw.getGames().get(i).getScore().split("\\:");
					if(partsScore.length==2){
						
						if(firstTeamScoreResId!=0){
							AutoResizeTextView firstTeamScoreT=(AutoResizeTextView)drawActivity.findViewById(firstTeamScoreResId);
							if(firstTeamScoreT!=null){
								firstTeamScoreT.setText(partsScore[0]);
								firstTeamScoreT.setTypeface(drawActivity.fonts.fontBold);
							}
							
						}
						
						if(secondTeamScoreResId!=0){
							AutoResizeTextView secondTeamScoreT=(AutoResizeTextView)drawActivity.findViewById(secondTeamScoreResId);
							if(secondTeamScoreT!=null){
								secondTeamScoreT.setText(partsScore[1]);
								secondTeamScoreT.setTypeface(drawActivity.fonts.fontBold);
							}
							
						}
					}
					
					// The drawable name is the text of team1 before its first ':', lowercased,
					// with spaces, '&' and "amateur" removed; "Real Madrid" becomes "realmadrid".
					if(flagFirstResId!=0){
						String beforeFirstColon=drawActivity.parserDraw.getGames().get(i).getTeam1().split("\\:")[0];
						beforeFirstColon=beforeFirstColon.toLowerCase();
						beforeFirstColon=beforeFirstColon.replace(" ", "");
						beforeFirstColon=beforeFirstColon.replace("&", "");
						beforeFirstColon=beforeFirstColon.replace("amateur", "");
						
						int identif=drawActivity.getResources().getIdentifier(beforeFirstColon,"drawable", drawActivity.getPackageName());
						
						// When no drawable has that name, names containing "intern" get
						// R.drawable.it and all others get R.drawable.covek.
						if(identif<=0){
							if(beforeFirstColon.contains("intern"))
								identif=R.drawable.it;
							else
								identif=R.drawable.covek;
						}
						
						ImageView flagFirstI=(ImageView)drawActivity.findViewById(flagFirstResId);
						if(flagFirstI!=null){
							flagFirstI.setImageResource(identif);
							
							// Tapping the flag opens the same game as releasing a touch on its
							// stage area.
							flagFirstI.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									drawActivity.clickOnKostur(pomI);
								}
							});
						}
						
					}
					
					// Builds the second flag the same way as the first, from team2's text.
					if(flagSecondResId!=0){
						String beforeFirstColon=drawActivity.parserDraw.getGames().get(i).getTeam2().split("\\:")[0];
						beforeFirstColon=beforeFirstColon.toLowerCase();
						beforeFirstColon=beforeFirstColon.replace(" ", "");
						beforeFirstColon=beforeFirstColon.replace("&", "");
						beforeFirstColon=beforeFirstColon.replace("amateur", "");
						
						int identif=drawActivity.getResources().getIdentifier(beforeFirstColon,"drawable", drawActivity.getPackageName());
						
						if(identif<=0){
							if(beforeFirstColon.contains("intern"))
								identif=R.drawable.it;
							else
								identif=R.drawable.covek;
						}
						
						ImageView flagSecondI=(ImageView)drawActivity.findViewById(flagSecondResId);
						if(flagSecondI!=null){
							flagSecondI.setImageResource(identif);
							
							flagSecondI.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									drawActivity.clickOnKostur(pomI);
								}
							});
						}
					}
					
					if(dateResId!=0){
						AutoResizeTextView dateT=(AutoResizeTextView)drawActivity.findViewById(dateResId);
						// The game date is converted to the user's saved time zone before
						// formatting, and the conversion runs even when the date view is missing.
						Date convertDate=DateConverter.convertFromOneTimeZoneToOhter(drawActivity.parserDraw.getGames().get(i).getDate(),drawActivity.userHelper.loadUserTimeZone());
						if(dateT!=null){
							// Shown as the activity's date format and time format joined by one
							// space.
							dateT.setText(drawActivity.dateFormat.format(convertDate)+" "+drawActivity.dateFormatTime.format(convertDate));
							dateT.setTypeface(drawActivity.fonts.fontBold);
						}
						
					}
					
					if(stageResId!=0){
						final RelativeLayout stageR=(RelativeLayout)drawActivity.findViewById(stageResId);
						if(stageR!=null){
							// Dragging a stage pans both scroll views; releasing it opens the game.
							stageR.setOnTouchListener(new OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Touch coordinates are relative to the view, which itself moves
								// while the content scrolls, so the view's screen position is
								// added to keep successive points in one fixed frame.
								int[] lok= new int[2];
								stageR.getLocationOnScreen(lok);
								
								switch(event.getAction()){
								
								case MotionEvent.ACTION_DOWN:
									
									// Records the drag start as the anchor for the first move.
									drawActivity.mx=event.getX()+lok[0];
									drawActivity.my=event.getY()+lok[1];
											
								break;
								
								case MotionEvent.ACTION_MOVE:
									drawActivity.curX=event.getX()+lok[0];
									drawActivity.curY=event.getY()+lok[1];
									
									// Scrolling by the previous point minus the current point
									// moves the content with the finger; a 30 px drag to the right
									// gives mx - curX = -30.
									drawActivity.vScroll.scrollBy((int)(drawActivity.mx-drawActivity.curX),(int)(drawActivity.my-drawActivity.curY));
									drawActivity.hScroll.scrollBy((int)(drawActivity.mx-drawActivity.curX),(int)(drawActivity.my-drawActivity.curY));
									
									// Moving the anchor to the current point makes the next move
									// apply only its own step, not the total drag.
									drawActivity.mx=drawActivity.curX;
									drawActivity.my=drawActivity.curY;
								
								break;
								case MotionEvent.ACTION_UP:
									drawActivity.curX=event.getX()+lok[0];
									drawActivity.curY=event.getY()+lok[1];
									
									// On release the last step is applied and then the game opens,
									// so every release calls clickOnKostur, even after a long
									// drag.
									drawActivity.vScroll.scrollBy((int)(drawActivity.mx-drawActivity.curX),(int)(drawActivity.my-drawActivity.curY));
									drawActivity.hScroll.scrollBy((int)(drawActivity.mx-drawActivity.curX),(int)(drawActivity.my-drawActivity.curY));
									
									drawActivity.clickOnKostur(pomI);
								break;
								}
								// Returning true consumes the down event, which keeps the move and
								// up events coming to this listener.
								return true;
							}
						});
							
						}
					}
					// The ids are cleared so that a game with an unknown stage does not reuse the
					// previous game's views.
					firstTeamNameResId=0;
					secondTeamNameResId=0;
					firstTeamScoreResId=0;
					secondTeamScoreResId=0;
					flagFirstResId=0;
					flagSecondResId=0;
					dateResId=0;
					stageResId=0;
				}
				
				// These fields are assigned after the handlers are created; the handlers read
				// drawActivity.vScroll and hScroll on each touch, so they use these views.
				drawActivity.vScroll=(ScrollView)drawActivity.findViewById(R.id.vScroll);
				drawActivity.hScroll=(HorizontalScrollView)drawActivity.findViewById(R.id.hScroll);

			}
		}
	}
}
