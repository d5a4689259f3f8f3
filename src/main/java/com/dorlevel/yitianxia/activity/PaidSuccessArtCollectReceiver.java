/*
 * Applies an art collect-state sync broadcast to the paid-success screen's adapter: it reads the
 * position and state from the intent, updates that art's flag only when it changes, and redraws
 * only that row.
 */
package com.dorlevel.yitianxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Art;

import java.util.List;

class PaidSuccessArtCollectReceiver extends BroadcastReceiver {

	final PaiedSuccessActivity activity;

	PaidSuccessArtCollectReceiver(final PaiedSuccessActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null
				&& "com.dorlevel.yitianxia.action.sync_art_collect_state".equals(intent.getAction())) {
			try {
				int position = intent.getIntExtra("position", -1);
				boolean isCollected = intent.getBooleanExtra("art_collect_state", false);

				List<Art> arts = activity.adapter.getArts();

				if (arts.get(position).isCollected != isCollected) {
					arts.get(position).isCollected = isCollected;

					// Adapter rows run one ahead of list indexes, so art 0 is row 1.
					activity.adapter.refreshItem(position + 1);
				}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
	}
}
