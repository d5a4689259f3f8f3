/*
 * Applies trends responses to TrendsFragment. Message 0 is a refresh: on success it empties the
 * adapter, appends the page, attaches fragment.self as scroll listener and scrolls to the top;
 * then on every path it stops the refresh spinner, clears refreshing and sets loaded. Message 1
 * appends a further page and clears loadingMore. A failure code shows the server's message, and
 * null data or an exception shows the load-failure toast.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class TrendsHandler extends Handler {
    final TrendsFragment fragment;
    TrendsHandler(TrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseBody body = (ResponseBody) msg.obj;
        switch (msg.what) {
        case 0:
            if (body != null) {
                if ("0".equals(body.base.code)) {
                    try {
                        TrendsFragment.Data data = (TrendsFragment.Data) body.data;
                        if (data.data != null) {

                            // The list is cleared only once valid data has arrived, so a failed
                            // refresh keeps the old items.
                            fragment.adapter.clearTrends();
                            fragment.appendTrends(data.data, data.totalNumber);

                            fragment.listView.setOnScrollListener(fragment.self);

                            // Its own try keeps a failure in setSelection from showing the
                            // load-failure toast after the data was applied.
                            try {
                                fragment.listView.setSelection(0);
                            } catch (Exception e) {
                                AppUtils.logException(e);
                            }
                        } else {
                            AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                        }
                    } catch (Exception e) {
                        AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                        AppUtils.logException(e);
                    }
                } else {
                    AppUtils.showToast(fragment.activity, body.base.message);
                }
            }

            // refreshLayout may be null, so it is checked before use.
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.setRefreshing(false);
                fragment.refreshLayout.setEnabled(true);
            }
            fragment.refreshing = false;
            // loaded is set even when the refresh failed or the body was null.
            fragment.loaded = true;
            break;
        case 1:
            if (body != null) {
                if ("0".equals(body.base.code)) {
                    try {
                        TrendsFragment.Data data = (TrendsFragment.Data) body.data;
                        if (data.data != null) {

                            fragment.appendTrends(data.data, data.totalNumber);
                        } else {
                            AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                        }
                    } catch (Exception e) {
                        AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                        AppUtils.logException(e);
                    }
                } else {
                    AppUtils.showToast(fragment.activity, body.base.message);
                }
            }

            // Cleared on every path, including a null body.
            fragment.loadingMore = false;
            break;
        }
    }

}
