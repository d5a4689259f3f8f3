/*
 * Keeps the collect flag of the artwork list in step with a broadcast sent elsewhere. On the sync
 * action it reads the position and new state, updates that Art only if the flag differs, and
 * redraws one adapter row.
 */
package com.dorlevel.yitianxia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Art;

import java.util.List;

class ArtworkCollectReceiver extends BroadcastReceiver {
    final ArtworkFragment fragment;
    ArtworkCollectReceiver(ArtworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        if ("com.dorlevel.yitianxia.action.sync_art_collect_state".equals(intent
                .getAction())) {
            try {
                // A missing position defaults to -1, so get(-1) throws; that exception and any
                // other out-of-range index are caught and logged below.
                int position = intent.getIntExtra("position", -1);
                boolean state = intent.getBooleanExtra("art_collect_state", false);

                List<Art> arts = fragment.adapter.getArts();
                if (arts.get(position).isCollected != state) {
                    // The adapter row passed to refreshItem is one past the list index, e.g. list
                    // item 0 is row 1.
                    arts.get(position).isCollected = state;

                    // refresh
                    fragment.adapter.refreshItem(position + 1);
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }
}
