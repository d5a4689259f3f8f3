/*
 * Keeps the similar-art list's collect marks in step with the sync_art_collect_state broadcast,
 * changing the art at the sent position and redrawing only that item.
 */
package com.dorlevel.yitianxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Art;

import java.util.List;

class SimilarArtSyncReceiver extends BroadcastReceiver {
    final SimilarArtListActivity activity;

    SimilarArtSyncReceiver(final SimilarArtListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null && "com.dorlevel.yitianxia.action.sync_art_collect_state".equals(intent.getAction())) { // 同步收藏状态
            try {
                // A missing position defaults to -1, and that or any out-of-range index makes get
                // throw; the catch logs it and the list is left as is.
                final int position = intent.getIntExtra("position", -1);
                final boolean isCollected = intent.getBooleanExtra("art_collect_state", false);
                final List<Art> arts = activity.artAdapter.getArts();

                // Only a real change is written and notified, so a repeated broadcast causes no
                // redraw.
                if (arts.get(position).isCollected != isCollected) {
                    arts.get(position).isCollected = isCollected;
                    activity.artAdapter.notifyItemChanged(position);
                }
            } catch (final Exception e) {
                AppUtils.logException(e);
            }
        }
    }
}
