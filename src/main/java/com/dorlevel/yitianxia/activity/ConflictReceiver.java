/*
 * Turns the connection-conflict and current-account-removed broadcasts into the matching
 * MainActivity dialog. The conflictShown and removedShown flags keep a second dialog from opening
 * while one is up; the dialog listeners reset them.
 */
package com.dorlevel.yitianxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * conflict broadcast receiver listener
 */
class ConflictReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ConflictReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent == null) {
            return;
        }
        if ("com.dorlevel.yitianxia.action.connection_conflict".equals(intent.getAction())) {
            if (!activity.conflictShown) {
                activity.showConflictDialog();
            }
        } else if ("com.dorlevel.yitianxia.action.current_account_removed".equals(intent.getAction())) {
            if (!activity.removedShown) {
                activity.showRemovedDialog();
            }
        }
    }
}
