/*
 * Applies trends-page responses to Trends2Fragment: message 0 is the first page and message 1 a
 * further page. Both pass the data to appendTrends, without clearing the list first. Only message
 * 0 attaches fragment.self as the list's scroll listener, and only after a page with data; it
 * clears refreshing, while message 1 clears loadingMore. A failure code shows the server's
 * message, and null data or any exception shows the load-failure toast.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class Trends2Handler extends Handler {
    final Trends2Fragment fragment;
    Trends2Handler(Trends2Fragment fragment) {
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
                        // A null data throws on the next access and ends in the load-failure
                        // toast.
                        Trends2Fragment.Data data = (Trends2Fragment.Data) body.data;
                        if (data.data != null) {

                            fragment.appendTrends(data.data, data.totalNumber);

                            // The scroll listener is attached only after the first page with data
                            // has been appended.
                            fragment.listView.setOnScrollListener(fragment.self);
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

            // Cleared on every path of this case, including a null body.
            fragment.refreshing = false;
            break;
        case 1:
            if (body != null) {
                if ("0".equals(body.base.code)) {
                    try {
                        Trends2Fragment.Data data = (Trends2Fragment.Data) body.data;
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

            fragment.loadingMore = false;
            break;
        }
    }
}
