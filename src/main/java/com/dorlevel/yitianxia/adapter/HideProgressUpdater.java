/*
 * Runs on the UI thread after ImageUploadCallback.onSuccess and hides the row's progress bar and
 * percent text.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

class HideProgressUpdater implements Runnable {
	final ImageUploadCallback callback;
	private final ChatViewHolder holder;

	HideProgressUpdater(ImageUploadCallback callback, ChatViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.progressText.setVisibility(View.GONE);
	}
}
