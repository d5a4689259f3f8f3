/*
 * Touch listener that marks every touch event as handled, so each event stops at the view it is
 * attached to.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 消费所有触摸事件
 */
class ConsumeTouchListener implements View.OnTouchListener {
	final ArtDetailActivity activity;

	ConsumeTouchListener(ArtDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
