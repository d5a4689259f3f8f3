/*
 * Keeps a row's collect flag in step with a detail screen: the broadcast carries the row position
 * and the new state, and only a changed flag updates the Art and redraws that single row through
 * the activity's adapter.
 */
package com.dorlevel.yitianxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Art;

import java.util.List;

/**
 * Applies the collect state sent when a detail screen closes to the art list (no header row).
 */
class ArtListCollectReceiver extends BroadcastReceiver {
	final ArtListActivity activity;

	ArtListCollectReceiver(ArtListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing position gives -1, so get throws and the catch below only logs it.
			int position = intent.getIntExtra("position", -1);
			boolean isCollected = intent.getBooleanExtra("art_collect_state", false);
			List<Art> arts = activity.adapter.getArts();
			if (arts.get(position).isCollected != isCollected) {
				arts.get(position).isCollected = isCollected;
				activity.adapter.refreshItem(position);
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}
}
