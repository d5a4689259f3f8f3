/*
 * Shows or hides MainActivity's unread dot from the unread-count reply delivered with what 0.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorlevel.net.ResponseBody;

/**
 * unread handler
 */
class UnreadHandler extends Handler {
    final MainActivity activity;

    UnreadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ResponseBody body = (ResponseBody) msg.obj;
        switch (msg.what) {
            case 0:
                // refresh unread message count
                if ("0".equals(body.base.code)) {
                    // The server's unreadCount from base.info is added to
                    // activity.getUnreadMsgCountTotal(); e.g. 0 from the server and 3 from the
                    // activity gives 3 and shows the dot, and only a total of 0 or less hides it.
                    int unreadMsgCountTotal = body.base.info.getAsJsonObject().get("unreadCount").getAsInt()
                        + activity.getUnreadMsgCountTotal();
                    activity.unreadDot.setVisibility(unreadMsgCountTotal > 0 ? View.VISIBLE
                        : View.INVISIBLE);
                } else {
                    // On a failed reply only the activity's own count is checked; the dot can be
                    // shown here but is never hidden.
                    if (activity.getUnreadMsgCountTotal() > 0) {
                        // show unread dot
                        activity.unreadDot.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
    }
}
