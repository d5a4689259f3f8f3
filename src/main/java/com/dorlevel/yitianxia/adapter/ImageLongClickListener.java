/*
 * On a long press on an image message, starts the ContextMenu activity for a result, passing the
 * row position and the IMAGE type ordinal with request code 3. Returning true consumes the press,
 * so no normal click follows.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dorlevel.yitianxia.activity.ContextMenu;

class ImageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	private final int position;

	ImageLongClickListener(ChatMessageAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(adapter.activity, ContextMenu.class);
		intent.putExtra("position", position).putExtra(
				"type",
				EMMessage.Type.IMAGE.ordinal());
		adapter.activity.startActivityForResult(intent, 3);
		return true;
	}
}
