/*
 * Tells the shared text watcher which row's comment input gained focus, using the position tag
 * that getView sets; losing focus is ignored.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class CommentFocusListener implements OnFocusChangeListener {
	final CommentAdapter adapter;

	CommentFocusListener(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			int position = (Integer) v.getTag();
			adapter.textWatcher.focusedPosition = position;
		}
	}

}
