/*
 * Reloads or scrolls one ChatMessageAdapter, running on the thread it was created on. Code 0
 * reloads the messages from the conversation, 1 selects the last row, and 2 selects the row given
 * in arg1; scrolling happens only when the activity is a ChatActivity.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.activity.ChatActivity;

class ChatMessageHandler extends Handler {
	
final ChatMessageAdapter adapter;

ChatMessageHandler(ChatMessageAdapter adapter) {
	this.adapter = adapter;
}
private void reloadMessages() {
	// Loops over an array copy, so removing messages from the conversation does not disturb the
	// loop. Messages that AppUtils.isNotTextOrImage flags are dropped.
	for (EMMessage msg : adapter.conversation.getAllMessages().toArray(new EMMessage[adapter.conversation.getAllMessages().size()])) {
	    if (AppUtils.isNotTextOrImage(msg)) 
		    adapter.conversation.removeMessage(msg.getMsgId());
	}
    adapter.messages = adapter.conversation.getAllMessages().toArray(new EMMessage[adapter.conversation.getAllMessages().size()]);
	for (int i = 0; i < adapter.messages.length; i++) { 
		adapter.conversation.getMessage(i);
	}
	adapter.notifyDataSetChanged();
}
@Override
public void handleMessage(Message msg) {
	
	switch (msg.what) {
	// reload the message list
	case 0:
		reloadMessages();
		break;
	// scroll to the last message
	case 1:
		if (adapter.activity instanceof ChatActivity) {

			ListView lv = ((ChatActivity) adapter.activity).getListView();
			// An empty list is skipped, since it would give index -1.
			if (adapter.messages.length > 0) {
				lv.setSelection(adapter.messages.length - 1);
			}
		}
		break;
	// scroll to the position in arg1
	case 2:
		int position = msg.arg1;
		if (adapter.activity instanceof ChatActivity) {
			ListView listView = ((ChatActivity) adapter.activity).getListView();		
			listView.setSelection(position);
		}
	}
}
}
