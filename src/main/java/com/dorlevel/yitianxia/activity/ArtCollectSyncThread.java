package com.dorlevel.yitianxia.activity;

import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.YTXApplication;

/**
 * Broadcasts one artwork's collect state after a short delay, off the UI thread, so the list
 * screen under the closed detail is resumed and listening when it arrives.
 */
class ArtCollectSyncThread extends Thread {
	final ArtDetailActivity activity;
	private String id;
	private int position;
	private boolean collectState;

	public ArtCollectSyncThread(ArtDetailActivity activity, String id, int position, boolean collectState) {
		this.activity = activity;
		this.id = id;
		this.position = position;
		this.collectState = collectState;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(600);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		YTXApplication.getInstance().sendBroadcast(
				new Intent("com.dorlevel.yitianxia.action.sync_art_collect_state").putExtra("id", id)
						.putExtra("position", position).putExtra("art_collect_state", collectState));
	}
}
