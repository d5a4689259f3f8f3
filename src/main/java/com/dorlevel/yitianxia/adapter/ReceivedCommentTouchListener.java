/*
 * Returns true for every touch on a comment's rating bar, consuming the touch so the user cannot
 * change the shown rating.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ReceivedCommentTouchListener implements View.OnTouchListener {

	final ArtReceivedCommentAdapter adapter;
	
	ReceivedCommentTouchListener(ArtReceivedCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
