/*
 * Receives the address-list reply on the handler's thread and feeds it to the list activity's
 * adapter. Message 0 carries a ResponseBody and any other what is ignored, though the loading
 * dialog is dismissed for every message.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

import java.util.List;

class ShippingAddressHandler extends Handler {
    final ShippingAddressListActivity activity;

    ShippingAddressHandler(final ShippingAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        LoadingDialogHelper.dismissLoading();
        final ResponseBody body = (ResponseBody) msg.obj;
        switch (msg.what) {
            case 0: // 加载收货地址列表
                // Code "0" marks success; on failure the server's own message is shown as a toast.
                if ("0".equals(body.base.code)) {
                    final List<ShippingAddress> list = (List<ShippingAddress>) body.items;
                    if (list == null) {
                        AppUtils.showToast(activity.self, R.string.load_data_fail);
                        return;
                    }

                    // An empty list only shows a toast and returns, so the adapter keeps whatever
                    // addresses it held before.
                    if (list.size() == 0) {
                        AppUtils.showToast(activity.self, R.string.no_shipping_address);
                        return;
                    }

                    activity.addressAdapter.setAddresses(list);
                } else {
                    AppUtils.showToast(activity.self, body.base.message);
                }
                break;
            default:
                break;
        }
    }
}
