package com.dorlevel.yitianxia.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * Success and failure both refresh the same way. The error code and text are ignored here.
 */
class MessageSendCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatViewHolder holder;

	MessageSendCallback(ChatMessageAdapter adapter, EMMessage msg, ChatViewHolder holderLocal) {
		this.adapter = adapter;
		message = msg;
		holder = holderLocal;
	}

	@Override
	public void onError(int i, String s) {
		adapter.refreshOnUiThread(message, holder);
	}

	@Override
	public void onProgress(int i, String s) {
	}

	@Override
	public void onSuccess() {
		adapter.refreshOnUiThread(message, holder);
	}
}
