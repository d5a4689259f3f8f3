/*
 * Waits 600 ms on whatever thread runs it, then sends the attended_person broadcast through the
 * application instance.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.YTXApplication;

class AddNewAttentionBroadcastTask implements Runnable {
    final AddNewAttentionActivity activity;

    AddNewAttentionBroadcastTask(final AddNewAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.currentThread();
            Thread.sleep(600);
        } catch (final Exception e) {
            AppUtils.logException(e);
        }
        final Intent intent = new Intent("com.dorlevel.yitianxia.action.attended_person");
        YTXApplication.getInstance().sendBroadcast(intent);
    }
}
