package com.dorlevel.yitianxia.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

/**
 * Image messages drop their progress views. The list is then always rebound so the row reflects
 * the new status.
 */
class ImageSendSuccessUpdater implements Runnable {
	final ImageSendCallback callback;
	private final EMMessage message;
	private final ChatViewHolder holder;

	ImageSendSuccessUpdater(ImageSendCallback imageSendCallbackLocal, EMMessage msg, ChatViewHolder holderLocal) {
		callback = imageSendCallbackLocal;
		message = msg;
		holder = holderLocal;
	}

	@Override
	public void run() {
		if (message.getType() == EMMessage.Type.IMAGE) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
		}
		callback.adapter.notifyDataSetChanged();
	}
}
