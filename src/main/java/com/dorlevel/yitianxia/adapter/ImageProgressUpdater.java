/*
 * Posted to the UI thread by ImageSendCallback.onProgress; it sets the row's percent text, so
 * progress 40 shows "40%".
 */
package com.dorlevel.yitianxia.adapter;

class ImageProgressUpdater implements Runnable {
	final ImageSendCallback callback;
	private final ChatViewHolder holder;
	private final int progress;

	ImageProgressUpdater(ImageSendCallback callback, ChatViewHolder holder, int percent) {
		this.callback = callback;
		this.holder = holder;
		progress = percent;
	}

	@Override
	public void run() {
		holder.progressText.setText((new StringBuilder(String.valueOf(progress))).append("%").toString());
	}
}
