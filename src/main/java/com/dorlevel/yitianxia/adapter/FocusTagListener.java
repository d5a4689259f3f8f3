/*
 * Records which row's input gained focus by copying the Integer row position from the view's tag
 * into the adapter's text watcher.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

class FocusTagListener implements View.OnFocusChangeListener {
	final AffirmOrderShopAdapter adapter;

	FocusTagListener(AffirmOrderShopAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The tag must hold an Integer; another type or null fails on this cast.
			int pos = (Integer) v.getTag();
			adapter.textWatcher.focusedPosition = pos;
		}
	}
}
