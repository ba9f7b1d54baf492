/*
 * When the fade it listens to ends, restarts a given fade on the remove-bet button after a 200 ms
 * start offset. Together with NextAnimationListener this keeps the button pulsing, with a short
 * pause before each fade-out.
 */
package com.helper;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class DelayedAnimationListener implements
		Animation.AnimationListener {
	final BetSlipHistoryAdapter adapter;
	private final AlphaAnimation animation;
	private final RelativeLayout removeBetGreenR;

	DelayedAnimationListener(BetSlipHistoryAdapter adapter,
			AlphaAnimation animation, RelativeLayout removeBetGreenR) {
		super();
		this.adapter = adapter;

		this.animation = animation;
		this.removeBetGreenR = removeBetGreenR;
	}

	@Override
	public void onAnimationStart(Animation animationn) {
	}

	@Override
	public void onAnimationRepeat(Animation animationn) {
	}

	@Override
	public void onAnimationEnd(Animation animationn) {
		animation.setStartOffset(200L);
		removeBetGreenR.startAnimation(animation);
	}

}
