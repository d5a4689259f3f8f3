package com.dorlevel.yitianxia.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the typed comment under the row that holds focus (set by CommentFocusListener).
 */
class CommentTextWatcher implements TextWatcher {
	final CommentAdapter adapter;
	int focusedPosition;

	CommentTextWatcher(CommentAdapter adapter) {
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
		adapter.contents.put(focusedPosition, s.toString());
	}
}
