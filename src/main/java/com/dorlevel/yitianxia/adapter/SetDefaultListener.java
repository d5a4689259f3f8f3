/*
 * On tap, sends an "updateAddress" request that repeats the address's id, name, phone and address
 * text with is_default set to "1". The row's position goes in extras, and a loading dialog is
 * shown. The reply reaches the adapter's ShippingAddressHandler as what 1. That handler dismisses
 * the dialog and, on code "0", marks that index as the only default and moves it to the top.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

import java.util.HashMap;
import java.util.Map;

class SetDefaultListener implements View.OnClickListener {
    private ShippingAddress address;
    private int position;
    final ShippingAddressAdapter adapter;

    public SetDefaultListener(ShippingAddressAdapter adapter, ShippingAddress address, int position) {
        this.adapter = adapter;
        this.address = address;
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
        map.put("user_id", PreferenceHelper.getString("user_id"));
        map.put("name", address.name);
        map.put("phone", address.phone);
        map.put("is_default", "1");
        map.put("id", address.id);
        map.put("address", address.address);
        params.params.put("param", "updateAddress");
        params.params.put("jsonParam", AppUtils.mapToJson(map));
        params.params.put("token", PreferenceHelper.getString("token"));
        // ShippingAddressHandler reads this back from the response to know which row became the
        // default.
        params.extras.put("position", position);
        // The dialog opens before the request starts. ShippingAddressHandler dismisses it for
        // every message it handles, success or failure.
        LoadingDialogHelper.showLoading(adapter.activity, R.string.please_wait);
        new HttpTask(adapter.handler.obtainMessage(1), params).execute();
    }
}
