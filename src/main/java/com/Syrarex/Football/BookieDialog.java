/*
 * Yes/no confirmation dialog tagged with an integer type. Its button labels come from the
 * localized tag map, and type 0 fills the info text with the remove-game message. Either button
 * reports the dialog's type to the listener, if one is set, and then dismisses the dialog.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;

public class BookieDialog extends Dialog {

	Activity context;

	RelativeLayout yesR;
	RelativeLayout noR;

	AutoResizeTextView yesT;
	AutoResizeTextView noT;
	AutoResizeTextView infoT;

	BookieDialogInterface mListener;

	Fonts fonts;
	int type;
	EasyTracker easyTracker;

	public BookieDialog(Activity context,int type){
		
		// Builds the dialog with the R.style.Dialog theme instead of the default dialog look.
		super(context, R.style.Dialog);

		this.context = context;
		this.type = type;
		fonts = new Fonts(this.context);
		easyTracker = EasyTracker.getInstance(context);
	}

	public void setListener(BookieDialogInterface listener){
		
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstance) {

		super.onCreate(savedInstance);
		setContentView(R.layout.bookie_dialog);		

		infoT = (AutoResizeTextView) findViewById(R.id.infoT);
		yesT = (AutoResizeTextView) findViewById(R.id.yesT);
		noT = (AutoResizeTextView) findViewById(R.id.noT);

		infoT.setTypeface(fonts.font);
		yesT.setTypeface(fonts.fontBold);
		noT.setTypeface(fonts.fontBold);

		yesT.setText(UIAplication.tags.meMap.get("yes"));
		noT.setText(UIAplication.tags.meMap.get("no"));

		yesT.setTextColor(Color.WHITE);
		noT.setTextColor(Color.WHITE);

		// Only type 0 sets an info text; any other type keeps whatever the layout holds.
		if(type == 0){
			infoT.setText(UIAplication.tags.meMap.get("removeGameInfo"));
		}

		yesR = (RelativeLayout) findViewById(R.id.yesR);
		noR = (RelativeLayout) findViewById(R.id.noR);

		noR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The listener is optional; without one, both buttons only dismiss the dialog.
				if (mListener != null) {
					mListener.OnBookieNoButton(type);
				}

				BookieDialog.this.dismiss();
			}});

		yesR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if (mListener != null) {
					mListener.OnBookieYesButton(type);
				}

				BookieDialog.this.dismiss();
			}});
	}

	/**
	 * Both callbacks get back the type the dialog was built with, so one listener can tell several
	 * dialogs apart.
	 */
	public interface BookieDialogInterface {
		public void OnBookieYesButton(int type);
		public void OnBookieNoButton(int type);
	}
}
