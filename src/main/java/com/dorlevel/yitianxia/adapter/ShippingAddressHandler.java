/*
 * Handles replies to the shipping address requests for one ShippingAddressAdapter. It first
 * dismisses the loading dialog for every message, then branches on what: 0 is a delete and 1 is a
 * set-default. A reply code of "0" counts as success. On success, the row index is read back from
 * the request extras and the adapter's list is updated in place. Any other code shows the server's
 * message as a toast.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ShippingAddressHandler extends Handler {
    final ShippingAddressAdapter adapter;

    ShippingAddressHandler(ShippingAddressAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseBody resp = (ResponseBody) msg.obj;
        LoadingDialogHelper.dismissLoading();
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if ("0".equals(resp.base.code)) {
                    try {
                        // A missing "position" extra unboxes null and throws. The catch turns
                        // that, or a bad index, into a do_fail toast instead of a crash.
                        int position = (Integer) resp.base.params.extras.get("position");
                        // The Integer is unboxed to int, so this removes by index rather than by
                        // object.
                        adapter.addresses.remove(position);
                        adapter.notifyDataSetChanged();
                        AppUtils.showToast(adapter.activity, R.string.delete_success);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                        AppUtils.showToast(adapter.activity, R.string.do_fail);
                    }
                } else {
                    AppUtils.showToast(adapter.activity, resp.base.message);
                }
                break;
            case 1:
                if ("0".equals(resp.base.code)) {
                    try {
                        int position = (Integer) resp.base.params.extras.get("position");
                        // Clears every other flag so exactly one address ends up default. For
                        // example, [A(default), B, C] with position 2 becomes A=0, B=0, C=1, which
                        // moveDefaultToTop turns into [C, A, B].
                        for (int i = 0; i < adapter.addresses.size(); i++) {
                            if (i == position) {
                                adapter.addresses.get(i).is_default = 1;
                            } else {
                                adapter.addresses.get(i).is_default = 0;
                            }
                        }
                        adapter.moveDefaultToTop();
                        adapter.notifyDataSetChanged();
                        AppUtils.showToast(adapter.activity, R.string.set_default_success);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                        AppUtils.showToast(adapter.activity, R.string.do_fail);
                    }
                } else {
                    AppUtils.showToast(adapter.activity, resp.base.message);
                }
                break;
        }
    }
}
