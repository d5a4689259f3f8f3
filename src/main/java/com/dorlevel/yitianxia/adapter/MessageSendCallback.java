/*
 * On both success and error, passes the message and its row to
 * ChatMessageAdapter.refreshOnUiThread, so the row is redrawn either way. Progress events change
 * nothing.
 */
package com.dorlevel.yitianxia.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class MessageSendCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatViewHolder holder;

	MessageSendCallback(ChatMessageAdapter adapter, EMMessage msg, ChatViewHolder holder) {
		this.adapter = adapter;
		message = msg;
		this.holder = holder;
	}

	@Override
	public void onError(int code, String error) {
		adapter.refreshOnUiThread(message, holder);
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		adapter.refreshOnUiThread(message, holder);
	}
}
