package com.dorlevel.yitianxia.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * Image progress and success are posted to the UI thread, because the holder's views belong to it.
 */
class ImageSendCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatViewHolder holder;

	ImageSendCallback(ChatMessageAdapter adapter, EMMessage msg, ChatViewHolder holderLocal) {
		this.adapter = adapter;
		message = msg;
		holder = holderLocal;
	}

	@Override
	public void onError(int i, String s) {
	}

	@Override
	public void onProgress(int progress, String s) {
		// Only image messages show a percentage.
		if (message.getType() == EMMessage.Type.IMAGE) {
			adapter.activity.runOnUiThread(new ImageProgressUpdater(this, holder, progress));
		}
	}

	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new ImageSendSuccessUpdater(this, message, holder));
	}
}
