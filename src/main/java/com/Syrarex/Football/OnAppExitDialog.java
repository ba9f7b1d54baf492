/*
 * The constructor keeps the host activity, and also keeps it as the listener when it implements
 * the interface. onCreate styles and labels five texts from the tags map and gives all three
 * buttons one shared click handler. That handler plays the click sound, tells the buttons apart by
 * identity, calls the listener or falls back, and then dismisses.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.helper.AutoResizeTextView;
import com.helper.Fonts;
import com.helper.UserHelper;

/**
 * "Leave the game?" dialog: yes, no, or rate and leave. Each button tells the Activity passed in,
 * when it implements OnAppExitDialogCloseListener, then dismisses the dialog. A host that does not
 * implement it is finished by yes.
 */
public class OnAppExitDialog extends Dialog 
{

	/**
	 * Null when the host does not implement the interface, so every call on it is guarded.
	 */
	OnAppExitDialogCloseListener mListener;
	
	/**
	 * Kept so that yes can finish the host when there is no listener.
	 */
	Activity activity;
	UIAplication appState;
	Fonts font;
	UserHelper userHelper;

	RelativeLayout yesR,noR,rateR;
	AutoResizeTextView titleT,descT,yesT,noT,rateT;
	
	public OnAppExitDialog(Activity context) 
	{
		super(context,R.style.Dialog);
		
		activity = context;
		appState = (UIAplication)context.getApplication();
		font = new Fonts(context);
		// Some hosts (the splash, achievements and game info screens) do not implement the
		// listener.
		if(context instanceof OnAppExitDialogCloseListener)
			mListener = (OnAppExitDialogCloseListener) context;
		userHelper = new UserHelper(context);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.on_app_exit_dialog);
		
		titleT = (AutoResizeTextView) findViewById(R.id.titleT);
		descT = (AutoResizeTextView) findViewById(R.id.descT);
		yesT = (AutoResizeTextView) findViewById(R.id.yesT);
		noT = (AutoResizeTextView) findViewById(R.id.noT);
		rateT = (AutoResizeTextView) findViewById(R.id.rateT);
		
		titleT.setTypeface(font.fontBold);
		titleT.setTextColor(getContext().getResources().getColor(R.color.popUpTitleColor));
		descT.setTypeface(font.fontBold);
		descT.setTextColor(getContext().getResources().getColor(R.color.popUpDescriptionColor));
		yesT.setTypeface(font.fontBold);
		yesT.setTextColor(getContext().getResources().getColor(R.color.popUpbuttonTextColor));
		noT.setTypeface(font.fontBold);
		noT.setTextColor(getContext().getResources().getColor(R.color.popUpbuttonTextColor));
		rateT.setTypeface(font.fontBold);
		rateT.setTextColor(getContext().getResources().getColor(R.color.popUpbuttonTextColor));
		
		titleT.setText(UIAplication.tags.meMap.get("exitTitle"));
		descT.setText(UIAplication.tags.meMap.get("exitText"));
		yesT.setText(UIAplication.tags.meMap.get("yes"));
		noT.setText(UIAplication.tags.meMap.get("no"));
		rateT.setText(UIAplication.tags.meMap.get("exitRateBtn"));
		
		yesR = (RelativeLayout) findViewById(R.id.yesR);
		noR = (RelativeLayout) findViewById(R.id.noR);
		rateR = (RelativeLayout) findViewById(R.id.rateR);
		
		// One handler serves all three buttons; the clicked view is compared with the fields to
		// find which one was pressed.
		View.OnClickListener buttonListener = new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				// Yes is the only button that acts without a listener; then no and rate only
				// dismiss.
				if(v==yesR)
				{
					if(mListener!=null)
						mListener.onAppExitYesButton();
					else
						activity.finish();
				}
				else if(mListener!=null)
				{
					if(v==noR)
						mListener.onAppExitNoButton();
					else
						mListener.onAppExitYesRateButton();
				}
				
				// Reached by every button, with or without a listener.
				dismiss();
			}
		};
		
		for(RelativeLayout button : new RelativeLayout[] {yesR, noR, rateR})
		{
			// System click sounds are off so that they don't play on top of the handler's own
			// click.
			button.setSoundEffectsEnabled(false);
			button.setOnClickListener(buttonListener);
		}
		
	}
	
	/**
	 * Yes leaves, No stays, YesRate opens the store listing and leaves. The back key only closes
	 * the dialog.
	 */
	public interface OnAppExitDialogCloseListener
	{
		public void onAppExitYesButton();
		
		public void onAppExitNoButton();
		
		public void onAppExitYesRateButton();
	}
	
	
}
