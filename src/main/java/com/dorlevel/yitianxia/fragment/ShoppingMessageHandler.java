/*
 * Applies the message-summary response to the shopping message list. On message 0 with code "0" it
 * makes sure two entries exist, type "0" first and type "1" second, then fills index 0 from the
 * system-message fields and index 1 from the flow-message fields and redraws the list. Another
 * code shows the server's message. In both cases the refresh spinner stops, pull-to-refresh is
 * re-enabled, and loading and networkError are cleared.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.YtxMessage;

class ShoppingMessageHandler extends Handler {
    final ShoppingMessageFragment fragment;
    ShoppingMessageHandler(ShoppingMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // No null check is made on the body here, so a null obj throws at the code check.
        ResponseBody body = (ResponseBody) msg.obj;
        switch (msg.what) {
        case 0:
            if ("0".equals(body.base.code)) {
                ShoppingMessageFragment.ShoppingMessage message = (ShoppingMessageFragment.ShoppingMessage) body.data;
                // The placeholders are added only when the list is empty; the get(0) and get(1)
                // below rely on these two entries being present in this order.
                if (fragment.messages.isEmpty()) {
                    YtxMessage msg1 = new YtxMessage();
                    msg1.type = "0";
                    msg1.unreadCount = "0";
                    msg1.brief = "";
                    fragment.messages.add(msg1);

                    YtxMessage msg2 = new YtxMessage();
                    msg2.type = "1";
                    msg2.unreadCount = "0";
                    msg2.brief = "";
                    fragment.messages.add(msg2);
                }

                YtxMessage msg1 = fragment.messages.get(0);
                // An empty or null count shows "0" and an empty or null content shows "", so each
                // entry always holds a non-null value.
                msg1.unreadCount = (TextUtils.isEmpty(message.systemMessageNumber)) ? "0"
                        : message.systemMessageNumber;
                msg1.brief = (TextUtils.isEmpty(message.systemMessageLastContent)) ? ""
                        : message.systemMessageLastContent;

                YtxMessage msg2 = fragment.messages.get(1);
                msg2.unreadCount = (TextUtils.isEmpty(message.flowMessageNumber)) ? "0"
                        : message.flowMessageNumber;
                msg2.brief = (TextUtils.isEmpty(message.flowMessageLastContent)) ? ""
                        : message.flowMessageLastContent;

                fragment.adapter.notifyDataSetChanged();
            } else {
                AppUtils.showToast(fragment.activity, body.base.message);
            }

            // refreshLayout may be null, so it is checked before use.
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.setRefreshing(false);
                fragment.refreshLayout.setEnabled(true);
            }
            fragment.loading = false;
            // networkError is cleared even when the server returns a failure code.
            fragment.networkError = false;
            break;
        }
    }
}
