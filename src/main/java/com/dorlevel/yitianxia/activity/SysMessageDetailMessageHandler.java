/*
 * Fills SysMessageDetailActivity's title and content views from a message 0 reply, dismissing the
 * loading dialog for any message.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class SysMessageDetailMessageHandler extends Handler {
    final SysMessageDetailActivity activity;

    SysMessageDetailMessageHandler(final SysMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        final ResponseBody body = (ResponseBody) msg.obj;
        LoadingDialogHelper.dismissLoading();
        // The base Handler.handleMessage does nothing, so calling it before the switch changes no
        // outcome.
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: // 设置消息标题和内容
                if ("0".equals(body.base.code)) {
                    final SysMessageDetailActivity.Data data = (SysMessageDetailActivity.Data) body.data;
                    // Both title and content must be non-empty; a reply with either blank shows
                    // the load-fail toast and leaves the views untouched.
                    if (data != null && !TextUtils.isEmpty(data.title) && !TextUtils.isEmpty(data.content)) {
                        activity.titleView.setText(data.title);
                        activity.contentView.setText(data.content);
                    } else {
                        AppUtils.showToast(activity.activity, R.string.load_data_fail);
                    }
                } else {
                    // A code other than "0" shows the server's message; activity.activity is the
                    // context for every toast here.
                    AppUtils.showToast(activity.activity, body.base.message);
                }
                break;
            default:
                break;
        }
    }
}
