/*
 * Posted by ImageUploadCallback.onProgress to the UI thread; it writes the upload percent, so 60
 * shows "60%".
 */
package com.dorlevel.yitianxia.adapter;

class UploadProgressUpdater implements Runnable {
	final ImageUploadCallback callback;
	private final ChatViewHolder holder;
	private final int progress;

	UploadProgressUpdater(ImageUploadCallback callback, ChatViewHolder holder, int percent) {
		this.callback = callback;
		this.holder = holder;
		progress = percent;
	}

	@Override
	public void run() {
		holder.progressText.setText((new StringBuilder(String.valueOf(progress))).append("%").toString());
	}
}
