/*
 * Turns the upload events of a chat row into UI-thread updates. onError posts SendFailUpdater,
 * onProgress posts UploadProgressUpdater with the percent, and onSuccess logs and posts
 * HideProgressUpdater. Each updater reaches the activity through this callback's adapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.util.Log;

import com.easemob.EMCallBack;

class ImageUploadCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final ChatViewHolder holder;

	ImageUploadCallback(ChatMessageAdapter adapter, ChatViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onError(int code, String error) {
		adapter.activity.runOnUiThread(new SendFailUpdater(this, holder));
	}

	@Override
	public void onProgress(int progress, String status) {
		adapter.activity.runOnUiThread(new UploadProgressUpdater(this, holder, progress));
	}

	@Override
	public void onSuccess() {
		Log.d("msg", "send image message successfully");
		adapter.activity.runOnUiThread(new HideProgressUpdater(this, holder));
	}
}
