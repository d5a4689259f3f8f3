/*
 * Keeps the market list's collected flags in step with the sync_art_collect_state broadcast, which
 * carries an art id, its list position and the new state. Lists of 20 or more arts are updated at
 * the given position, and smaller lists are searched by id. The changed row is refreshed at
 * adapter position one past its list index, e.g. list index 4 notifies item 5.
 */
package com.dorlevel.yitianxia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Art;

import java.util.List;

class CollectStateReceiver extends BroadcastReceiver {
    final MarketFragment marketFragment;

    CollectStateReceiver(MarketFragment marketFragment) {
        this.marketFragment = marketFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Art> arts;
        int i = 0;
        if (intent != null && "com.dorlevel.yitianxia.action.sync_art_collect_state".equals(intent.getAction())) {
            try {
                String id = intent.getStringExtra("id");
                int position = intent.getIntExtra("position", -1);
                boolean state = intent.getBooleanExtra("art_collect_state", false);
                arts = this.marketFragment.adapter.getArts();
                // A missing position extra (-1) makes get throw, and the outer catch only logs it.
                // A row is notified only when its state really changes.
                if (arts.size() > 19) {
                    if (arts.get(position).isCollected != state) {
                        arts.get(position).isCollected = state;
                        this.marketFragment.adapter.notifyItemChanged(position + 1);
                    }
                } else {
                    // Every art whose id matches is updated, so duplicates all change. A failed
                    // row refresh is logged and the scan goes on until the end of the list.
                    while (true) {
                        int index = i;
                        if (index < arts.size()) {
                            Art art = arts.get(index);
                            if (id.equals(art.id)) {
                                art.isCollected = state;
                                try {
                                    this.marketFragment.adapter.notifyItemChanged(index + 1);
                                } catch (Exception e) {
                                    AppUtils.logException(e);
                                }
                            }
                            i = index + 1;
                        } else {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }
}
