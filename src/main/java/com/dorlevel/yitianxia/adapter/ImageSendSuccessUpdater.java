/*
 * Runs on the UI thread when an image send succeeds. It hides the progress views for image
 * messages only, and then refreshes the whole list for any message type.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class ImageSendSuccessUpdater implements Runnable {
	final ImageSendCallback callback;
	private final EMMessage message;
	private final ChatViewHolder holder;

	ImageSendSuccessUpdater(ImageSendCallback callback, EMMessage msg, ChatViewHolder holder) {
		this.callback = callback;
		message = msg;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getType() == EMMessage.Type.IMAGE) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
		}
		// Redrawing through the adapter lets every row show the message's new status.
		callback.adapter.notifyDataSetChanged();
	}
}
