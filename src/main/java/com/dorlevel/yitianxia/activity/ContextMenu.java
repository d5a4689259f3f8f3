/*
 * Popup menu for a chat message that returns the message position with result code 1 for copy or 2
 * for delete.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dorlevel.yitianxia.R;

public class ContextMenu extends BaseActivity {
	private int position;

	public void copy(View view) {
		setResult(1, new Intent().putExtra("position", position));
		finish();
	}

	public void delete(View view) {
		setResult(2, new Intent().putExtra("position", position));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra holds an EMMessage.Type ordinal; any type other than text or image gets no
		// layout.
		int messageType = getIntent().getIntExtra("type", -1);
		if (messageType == EMMessage.Type.TXT.ordinal())
			setContentView(R.layout.context_menu_for_text);
		else if (messageType == EMMessage.Type.IMAGE.ordinal()) {
			setContentView(R.layout.context_menu_for_image);
		}
		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no view consumes closes the menu without setting a result.
		finish();
		return true;
	}
}
