/*
 * Relays SDK send events for one message to the UI thread. Progress updates the percent text only
 * for image messages. Success hides the progress views and refreshes the adapter.
 */
package com.dorlevel.yitianxia.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class ImageSendCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatViewHolder holder;

	ImageSendCallback(ChatMessageAdapter adapter, EMMessage msg, ChatViewHolder holder) {
		this.adapter = adapter;
		message = msg;
		this.holder = holder;
	}

	@Override
	public void onError(int code, String error) {
	}

	@Override
	public void onProgress(int progress, String status) {
		if (message.getType() == EMMessage.Type.IMAGE) {
			// Views may be changed only on the UI thread, so the update is posted through the
			// activity.
			adapter.activity.runOnUiThread(new ImageProgressUpdater(this, holder, progress));
		}
	}

	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new ImageSendSuccessUpdater(this, message, holder));
	}
}
