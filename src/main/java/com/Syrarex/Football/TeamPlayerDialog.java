/*
 * The constructor keeps the team and builds the font and user helpers. onCreate sets the title to
 * the team's name and the label from tags. It fills a list whose rows put each entry of
 * team.getPlayers() into nameT of team_player_item. The close button plays the click sound when
 * sound is on, then dismisses.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;
import com.models.Team;

/**
 * The players of a team of the draw, one per row under the team's name. TableAdapter shows it and
 * then makes its window full screen.
 */
public class TeamPlayerDialog extends Dialog 
{

	Team team;
	
	UIAplication appState;
	Fonts font;
	UserHelper userHelper;

	AutoResizeTextView titleT,playersT;
	ListView listView;
	RelativeLayout closeR;
	
	public TeamPlayerDialog(Activity context, Team team) 
	{
		super(context,R.style.Dialog);
		
		this.team = team;
		appState = (UIAplication)context.getApplication();
		font = new Fonts(context);
		userHelper = new UserHelper(context);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.team_player_dialog);
		
		titleT = (AutoResizeTextView) findViewById(R.id.titleT);
		titleT.setTypeface(font.fontBold);
		titleT.setTextColor(getContext().getResources().getColor(R.color.popUpTitleColor));
		titleT.setText(team.getName());
		
		playersT = (AutoResizeTextView) findViewById(R.id.playersT);
		playersT.setTypeface(font.font);
		playersT.setTextColor(getContext().getResources().getColor(R.color.popUpDescriptionColor));
		playersT.setText(UIAplication.tags.meMap.get("players"));
		
		listView = (ListView) findViewById(R.id.listView1);
		// ArrayAdapter writes each player entry's text into the nameT view, so team_player_item
		// must contain a TextView with that id.
		listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.team_player_item, R.id.nameT, team.getPlayers()));
		
		closeR = (RelativeLayout) findViewById(R.id.closeR);
		// System click sound off so that only the dialog's own click plays.
		closeR.setSoundEffectsEnabled(false);
		closeR.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				dismiss();
			}
		});
		
	}
	
}
