/*
 * Keeps the collect flag of one art in ActivityActivity's adapter in step with a sync broadcast:
 * it reads the list position and new state from the intent, writes the flag only when it differs,
 * and redraws just that row.
 */
package com.dorlevel.yitianxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Art;

import java.util.List;

class ArtCollectStateReceiver extends BroadcastReceiver {

	final ActivityActivity activity;

	ArtCollectStateReceiver(final ActivityActivity activity) {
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

				// Comparing first skips the redraw when the art already has this state.
				if (arts.get(position).isCollected != isCollected) {
					arts.get(position).isCollected = isCollected;

					// Adapter rows run one ahead of list indexes, so art index 3 refreshes row 4.
					activity.adapter.refreshItem(position + 1);
				}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
	}
}
