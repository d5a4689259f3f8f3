/*
 * Handles a tap on a sent message's status icon by opening the AlertDialog activity to confirm a
 * resend, with a cancel option and the row position. Text uses request code 5 and images use 7;
 * other types open nothing.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.AlertDialog;

class ResendClickListener implements View.OnClickListener {
	
final ChatMessageAdapter adapter;
private final int position;
private final EMMessage message;
ResendClickListener(ChatMessageAdapter adapter, int position, EMMessage message) {
	this.adapter = adapter;
	this.position = position;
	this.message = message;
}

@Override
public void onClick(View view) {
	
	Intent intent = new Intent(adapter.activity, AlertDialog.class);
	intent.putExtra("msg", adapter.activity.getString(R.string.confirm_resend));
	intent.putExtra("title", adapter.activity.getString(R.string.resend));
	intent.putExtra("cancel", true);
	// The position, not the message, is passed, so the result must be matched back to a row in the
	// adapter's current list.
	intent.putExtra("position", position);
	
	if (message.getType() == EMMessage.Type.TXT)
		adapter.activity.startActivityForResult(intent, 5);
	else if (message.getType() == EMMessage.Type.IMAGE) {
		adapter.activity.startActivityForResult(intent, 7);  
	}
}
}
