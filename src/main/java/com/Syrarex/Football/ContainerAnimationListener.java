/*
 * Makes the activity's containerL visible as soon as an animation this listener is attached to
 * starts, so the view is shown while it animates; end and repeat events do nothing.
 */
package com.Syrarex.Football;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ContainerAnimationListener implements AnimationListener{
	final DrawActivity drawActivity;
	
	ContainerAnimationListener(DrawActivity activity){
		drawActivity=activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		drawActivity.containerL.setVisibility(View.VISIBLE);
	}
	
}
