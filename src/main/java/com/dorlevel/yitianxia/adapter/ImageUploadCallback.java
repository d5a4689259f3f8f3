package com.dorlevel.yitianxia.adapter;

import android.util.Log;

import com.easemob.EMCallBack;

/**
 * Each upload event posts its view change to the UI thread, because this callback may not run on
 * it.
 */
class ImageUploadCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final ChatViewHolder holder;

	ImageUploadCallback(ChatMessageAdapter adapter, ChatViewHolder holderLocal) {
		this.adapter = adapter;
		holder = holderLocal;
	}

	@Override
	public void onError(int i, String s) {
		adapter.activity.runOnUiThread(new SendFailUpdater(this, holder));
	}

	@Override
	public void onProgress(int progress, String s) {
		adapter.activity.runOnUiThread(new UploadProgressUpdater(this, holder, progress));
	}

	@Override
	public void onSuccess() {
		// Only success is logged.
		Log.d("msg", "send image message successfully");
		adapter.activity.runOnUiThread(new HideProgressUpdater(this, holder));
	}
}
