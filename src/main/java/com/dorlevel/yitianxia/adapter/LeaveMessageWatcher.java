package com.dorlevel.yitianxia.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the typed leave-message under the row that holds focus (set by FocusTagListener).
 */
class LeaveMessageWatcher implements TextWatcher {
	final AffirmOrderShopAdapter adapter;
	int focusedPosition;

	LeaveMessageWatcher(AffirmOrderShopAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		adapter.leaveMessages.put(focusedPosition, s.toString());
	}
}
