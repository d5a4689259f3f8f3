/*
 * On each animation frame, moves the activity's title layout vertically to the animator's current
 * value; the animator must produce Float values for the cast to succeed.
 */
package com.dorlevel.yitianxia.activity;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 移动Y动画更新监听
 */
class TranslationYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ArtDetailActivity activity;

	TranslationYUpdateListener(ArtDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float y = (Float) animation.getAnimatedValue();
		ViewHelper.setTranslationY(activity.titleLayout, y);
	}
}
