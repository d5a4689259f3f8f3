/*
 * Handles praise responses. On success it writes the requested praise state into the adapter's
 * shared trends list and redraws, so the row rebinds with the new icon and colour.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class PraiseHandler extends Handler {
    final TrendsAdapter adapter;

    PraiseHandler(TrendsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast happens before what is checked, so any message sent here must carry a
        // ResponseBody in obj.
        ResponseBody result = (ResponseBody) msg.obj;
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Only code "0" counts as success; any other code shows the server's message as a
                // toast.
                if ("0".equals(result.base.code)) {
                    // Apply the requested praise state to the item that sent the request
                    try {
                        // A missing or wrong-typed extra fails on unboxing, and an out-of-range
                        // position fails on get; both land in the catch and show the failure
                        // toast.
                        int position = (Integer) result.base.params.extras.get("position");
                        boolean toPraiseStatus = (Boolean) result.base.params.extras.get("toPraiseStatus");
                        adapter.trends.get(position).isPraised = toPraiseStatus;
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        AppUtils.showToast(adapter.activity, R.string.do_fail);
                        AppUtils.logException(e);
                    }
                } else {
                    AppUtils.showToast(adapter.activity, result.base.message);
                }
                break;
            default:
                break;
        }
    }
}
