/*
 * Keeps the praise flag of Trends2Fragment's list in step with a broadcast. The broadcast position
 * is one past the list index, e.g. position 1 updates item 0; the flag is written and the list
 * redrawn only when it differs.
 */
package com.dorlevel.yitianxia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Trends;

import java.util.List;

class Trends2PraiseReceiver extends BroadcastReceiver {
    final Trends2Fragment fragment;
    Trends2PraiseReceiver(Trends2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        if ("com.dorlevel.yitianxia.action.sync_microblog_praise_state".equals(intent.getAction())) {
            try {
                // A missing position defaults to -1, so get(-2) throws; it is caught and logged
                // below. No id is compared here.
                int position = intent.getIntExtra("position", -1);
                boolean state = intent.getBooleanExtra("microblog_praise_state", false);

                List<Trends> trends = fragment.adapter.getTrends();
                if (trends.get(position - 1).isPraised != state) {
                    trends.get(position - 1).isPraised = state;
                    fragment.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }
}
