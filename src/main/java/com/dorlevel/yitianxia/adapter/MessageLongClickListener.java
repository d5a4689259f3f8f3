/*
 * A long press on a text message opens ContextMenu with request code 3, passing the row position
 * and the TXT ordinal. It returns true so the long press is consumed.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dorlevel.yitianxia.activity.ContextMenu;

class MessageLongClickListener implements View.OnLongClickListener {
	
	final ChatMessageAdapter adapter;
	private final int position;
	
	MessageLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.activity.startActivityForResult(
				(new Intent(adapter.activity, ContextMenu.class))
				.putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal()), 3);		    	
		return true;
	}

}
