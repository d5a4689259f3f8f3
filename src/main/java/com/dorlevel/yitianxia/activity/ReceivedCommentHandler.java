/*
 * Handles the results of comment-list requests for ArtReceivedCommentListActivity on the thread
 * its Handler is bound to. Message code 0 is a full refresh that replaces the list, and 1 is a
 * load-more page appended to it. Both paths first dismiss the loading dialog, report a server
 * message or a load failure by toast, and clear the activity's matching in-progress flag.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ReceivedCommentHandler extends Handler {

    final ArtReceivedCommentListActivity activity;

    ReceivedCommentHandler(ArtReceivedCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        ResponseBody result = (ResponseBody) message.obj;

        LoadingDialogHelper.dismissLoading();

        switch (message.what) {
        case 0: // 刷新数据返回
            if (result != null) {
                // A base code of "0" marks success; any other code shows the server's message text
                // instead of changing the list.
                if ("0".equals(result.base.code)) {
                    try {
                        // The cast and the data.data read sit inside the try, so a payload of
                        // another type or a null data field ends as a load-failure toast and a
                        // logged exception.
                        ArtReceivedCommentListActivity.Data data = (ArtReceivedCommentListActivity.Data) result.data;
                        if (data.data != null) {
                            activity.commentAdapter.clear();
                            activity.appendComments(data.data, data.totalNumber);
                            // The scroll listener is attached only after a successful refresh, so
                            // load-more scrolling starts once a first page is shown.
                            activity.listView.setOnScrollListener(activity.self);
                        } else {
                            AppUtils.showToast(activity.self, R.string.load_data_fail);
                        }

                    } catch (Exception e) {
                        AppUtils.showToast(activity.self, R.string.load_data_fail);
                        AppUtils.logException(e);
                    }

                } else {
                    AppUtils.showToast(activity.self, result.base.message);
                }
            }

            // The spinner is stopped and the pull gesture re-enabled even when result is null, so
            // a failed refresh still frees the gesture.
            if (activity.swipeRefreshLayout != null) {
                activity.swipeRefreshLayout.setRefreshing(false);
                activity.swipeRefreshLayout.setEnabled(true);
            }

            activity.refreshing = false;
            break;

        case 1: // 上拉加载更多数据返回
            if (result != null) {
                if ("0".equals(result.base.code)) {
                    try {
                        ArtReceivedCommentListActivity.Data data = (ArtReceivedCommentListActivity.Data) result.data;
                        if (data.data != null) {
                            activity.appendComments(data.data, data.totalNumber);
                        } else {
                            AppUtils.showToast(activity.self, R.string.load_data_fail);
                        }
                    } catch (Exception e) {
                        AppUtils.showToast(activity.self, R.string.load_data_fail);
                        AppUtils.logException(e);
                    }

                } else {
                    AppUtils.showToast(activity.self, result.base.message);
                }
            }

            activity.loadingMore = false;
            break;
        }
    }
}
