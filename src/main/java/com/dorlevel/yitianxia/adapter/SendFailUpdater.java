/*
 * Runs on the UI thread when an image upload fails. It hides the progress views, shows the fail
 * icon, and shows a short toast.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.Toast;

import com.dorlevel.yitianxia.R;

class SendFailUpdater implements Runnable {
	final ImageUploadCallback callback;
	private final ChatViewHolder holder;

	SendFailUpdater(ImageUploadCallback callback, ChatViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.progressText.setVisibility(View.GONE);
		holder.failIcon.setVisibility(View.VISIBLE);
		// The toast joins the send_fail and connect_failuer_toast strings from the adapter's
		// activity.
		Toast.makeText(callback.adapter.activity, (new StringBuilder(String.valueOf(callback.adapter.activity
				.getString(R.string.send_fail)))).append(callback.adapter.activity.getString(R.string.connect_failuer_toast)).toString(),
				Toast.LENGTH_SHORT).show();
	}
}
