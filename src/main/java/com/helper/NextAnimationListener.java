/*
 * Starts the next fade on the remove-bet button as soon as the current one ends, with no delay.
 * BetSlipHistoryAdapter attaches it to the fade-out so the fade-in follows, and
 * DelayedAnimationListener closes the loop.
 */
package com.helper;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class NextAnimationListener implements
		Animation.AnimationListener {
	final BetSlipHistoryAdapter adapter;
	private final RelativeLayout removeBetGreenR;
	private final AlphaAnimation nextAnimation;

	NextAnimationListener(BetSlipHistoryAdapter adapter,
			RelativeLayout removeBetGreenR,
			AlphaAnimation nextAnimation) {
		super();
		this.adapter = adapter;

		this.removeBetGreenR = removeBetGreenR;
		this.nextAnimation = nextAnimation;

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		removeBetGreenR
				.startAnimation(nextAnimation);
	}

}
