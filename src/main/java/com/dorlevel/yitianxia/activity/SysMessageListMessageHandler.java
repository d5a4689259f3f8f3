/*
 * Feeds system-message pages to SysMessageListActivity. Message 0 is a pull-to-refresh reply: it
 * stops the refresh spinner, clears the adapter's list, then appends, while messages 1 and 2
 * append a further page. handleResponse appends the page and either advances pageNumber or sets
 * noMoreData, and each case resets its own busy flag afterwards.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class SysMessageListMessageHandler extends Handler {
    final SysMessageListActivity activity;

    SysMessageListMessageHandler(final SysMessageListActivity activity) {
        this.activity = activity;
    }

    private void handleResponse(final Message msg) {
        final ResponseBody body = (ResponseBody) msg.obj;
        if (body.base.code.equals("0")) {
            final SysMessageListActivity.SystemMessage message = (SysMessageListActivity.SystemMessage) body.data;
            if (message.totalNumber == 0 || message.data == null) {
                AppUtils.showToast(activity.activity, R.string.no_msg);
            } else {
                final int totalNumber = message.totalNumber;
                activity.adapter.getMessages().addAll(message.data);
                activity.adapter.notifyDataSetChanged();
                // 每页 10 条
                if (activity.pageNumber * 10 >= totalNumber) {
                    activity.noMoreData = true;
                } else {
                    activity.pageNumber++;
                    activity.noMoreData = false;
                }
                // Set after each non-empty success, so activity.activity receives the list's
                // scroll events once a page is shown.
                activity.listView.setOnScrollListener(activity.activity);
            }
        } else {
            AppUtils.showToast(activity.activity, body.base.message);
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        LoadingDialogHelper.dismissLoading();

        switch (msg.what) {
            case 0:
                if (activity.refreshLayout != null) {
                    activity.refreshLayout.setRefreshing(false);
                    activity.refreshLayout.setEnabled(true);
                }

                // The old messages are cleared only when the refresh reply arrives, so the list
                // stays visible while refreshing.
                activity.adapter.getMessages().clear();
                handleResponse(msg);
                activity.refreshing = false;
                break;
            case 1:
                handleResponse(msg);
                activity.loadingMore = false;
                break;
            case 2:
                handleResponse(msg);
                activity.loadingMore = false;
                break;
            default:
                break;
        }
    }
}
