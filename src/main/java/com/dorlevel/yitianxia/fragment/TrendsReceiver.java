/*
 * Handles three groups of broadcasts for TrendsFragment. A praise sync updates one item's flag
 * when both its position and id match; a list-refresh or publish-success action calls refresh; an
 * account-removed or connection-conflict action empties the list unless trendsType is
 * "circle_square".
 */
package com.dorlevel.yitianxia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.Trends;

import java.util.List;

class TrendsReceiver extends BroadcastReceiver {
    final TrendsFragment fragment;
    TrendsReceiver(TrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        if ("com.dorlevel.yitianxia.action.sync_microblog_praise_state".equals(intent
                .getAction())) {
            try {
                String id = intent.getStringExtra("id");
                // Here the position is the list index itself, with no offset; -1 from a missing
                // extra makes get throw, which is caught and logged.
                int position = intent.getIntExtra("position", -1);
                boolean state = intent.getBooleanExtra("microblog_praise_state", false);

                List<Trends> trends = fragment.adapter.getTrends();
                // Checking the id as well as the position leaves the list untouched when the item
                // at that index is not the one the broadcast refers to.
                if (trends.get(position).id.equals(id)
                        && trends.get(position).isPraised != state) {
                    trends.get(position).isPraised = state;
                    fragment.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } else if ("com.dorlevel.yitianxia.action.microblog_list_refresh".equals(intent
                .getAction())
                || "com.dorlevel.yitianxia.action.publish_microblog_success".equals(intent
                        .getAction())) {
            fragment.refresh();
        } else if (("com.dorlevel.yitianxia.action.current_account_removed".equals(intent
                .getAction()) || "com.dorlevel.yitianxia.action.connection_conflict".equals(intent
                .getAction())) && !"circle_square".equals(fragment.trendsType)) {

            // Clears the shown items only; for "circle_square" lists neither action changes
            // anything.
            fragment.adapter.clearTrends();
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
