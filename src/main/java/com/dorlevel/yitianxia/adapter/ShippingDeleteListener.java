/*
 * On tap, sends a "delAddress" request carrying only the address id and the token. The row's
 * position goes in extras, and a "deleting" loading dialog is shown. ShippingAddressHandler
 * receives the reply as what 0, dismisses the dialog and, on code "0", removes the address at that
 * index from the adapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

class ShippingDeleteListener implements View.OnClickListener {
    private String id;
    private int position;
    final ShippingAddressAdapter adapter;

    public ShippingDeleteListener(ShippingAddressAdapter adapter, String id, int position) {
        this.adapter = adapter;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no network only a toast is shown; no dialog is opened and no request is sent.
        if (!AppUtils.isNetworkAvailable(adapter.activity)) {
            AppUtils.showToast(adapter.activity, R.string.network_is_not_ok);
            return;
        }
        ClientParams params = new ClientParams();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", this.id);
        params.params.put("param", "delAddress");
        params.params.put("jsonParam", AppUtils.mapToJson(map));
        params.params.put("token", PreferenceHelper.getString("token"));
        // Returned to the handler, which removes the list entry at this index.
        params.extras.put("position", position);
        LoadingDialogHelper.showLoading(adapter.activity, R.string.deleting);
        new HttpTask(adapter.handler.obtainMessage(0), params).execute();
    }
}
