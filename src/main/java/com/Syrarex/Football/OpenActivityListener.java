package com.Syrarex.Football;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Plays the swoosh-out sound when an animation starts. At the end it opens the target by
 * openActivity's 0–4 codes, unless the activity is finishing.
 */
class OpenActivityListener implements AnimationListener {
    
	final FooterFragment fragment;
	final int activity ;
	OpenActivityListener(FooterFragment fragment, int activity) {
		this.fragment = fragment;
		this.activity = activity;		
	}
	
    @Override
    public void onAnimationStart(Animation animation) {
        if(fragment.userHelper.loadUserSound() && fragment.appState != null) {
        	fragment.appState.soundMenager.playSwooshOut();
        }
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        if(!fragment.getActivity().isFinishing()) {
            fragment.openActivity(activity);
        }
    }
}
