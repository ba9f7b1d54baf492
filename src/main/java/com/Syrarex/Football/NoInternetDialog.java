/*
 * Connection-error dialog. The Activity it is given must implement
 * OnNoInternetDialogCloseListener, or the constructor's cast throws ClassCastException. Its button
 * and back each play a click sound when the user has sound on, call their own listener method, and
 * then close the dialog. An optional label replaces the default button text.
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

public class NoInternetDialog extends Dialog 
{

	OnNoInternetDialogCloseListener mListener;
	
	UIAplication appState;
	Fonts font;
	UserHelper userHelper;

	RelativeLayout buttonR;
	AutoResizeTextView titleT,descT,buttonT;

	String buttonText;
	
	public NoInternetDialog(Activity context) 
	{
		super(context,R.style.Dialog);
		
		appState = (UIAplication)context.getApplication();
		font = new Fonts(context);
		// The cast ties the dialog to its host Activity, which receives both close callbacks.
		mListener = (OnNoInternetDialogCloseListener) context;
		userHelper = new UserHelper(context);
		
	}
	
	public NoInternetDialog(Activity context,String buttonText) 
	{
		super(context,R.style.Dialog);
		
		appState = (UIAplication)context.getApplication();
		font = new Fonts(context);
		mListener = (OnNoInternetDialogCloseListener) context;
		userHelper = new UserHelper(context);
		
		// A non-null label overrides the tag text that onCreate first sets on the button. A null
		// label keeps the tag text.
		this.buttonText = buttonText;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.no_internet_dialog);
		// only its button or back answers it: a tap beside it would leave the screen waiting
		setCanceledOnTouchOutside(false);
		
		titleT = (AutoResizeTextView) findViewById(R.id.titleT);
		descT = (AutoResizeTextView) findViewById(R.id.descT);
		buttonT = (AutoResizeTextView) findViewById(R.id.buttonT);
		buttonT.setText(UIAplication.tags.meMap.get("conErrorBtn"));
		
		if(buttonText!=null)
			buttonT.setText(buttonText);
		
		buttonR = (RelativeLayout) findViewById(R.id.buttonR);
		
		titleT.setTypeface(font.fontBold);
		titleT.setTextColor(getContext().getResources().getColor(R.color.popUpTitleColor));
		
		descT.setTextColor(getContext().getResources().getColor(R.color.popUpDescriptionColor));
		descT.setTypeface(font.fontBold);
		
		buttonT.setTypeface(font.fontBold);
		buttonT.setTextColor(getContext().getResources().getColor(R.color.popUpbuttonTextColor));
		
		titleT.setText(UIAplication.tags.meMap.get("conErrorTitle"));
		descT.setText(UIAplication.tags.meMap.get("conErrormessage"));
		
		buttonR.setSoundEffectsEnabled(false);
		buttonR.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(userHelper.loadUserSound() && appState!=null)
					appState.soundMenager.playClick();
				
				if(mListener!=null)
					mListener.onNoInternetButtonClose();
				
				// The listener is told before the dialog is dismissed.
				dismiss();
			}
		});
		
		
	}
	
	@Override
	public void onBackPressed() 
	{
		if(userHelper.loadUserSound() && appState!=null)
			appState.soundMenager.playClick();
		
		if(mListener!=null)
			mListener.onNoInternetBackClose();
		
		// super cancels the dialog when it is cancelable, after the listener has been told.
		super.onBackPressed();
	}
	
	/**
	 * Lets the host tell a button close from a back close. LeaderboardsActivity leaves both empty.
	 */
	public interface OnNoInternetDialogCloseListener
	{
		public void onNoInternetButtonClose();
		
		public void onNoInternetBackClose();
	}
	
	
}
