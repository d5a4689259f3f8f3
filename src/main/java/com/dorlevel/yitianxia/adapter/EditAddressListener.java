/*
 * Opens the add/update shipping address screen for one address row. It passes the address as the
 * "shipping_address" extra and its list index as "position".
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.AddUpdateShippingAddressActivity;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

class EditAddressListener implements View.OnClickListener {
    private ShippingAddress address;
    private int position;
    final ShippingAddressAdapter adapter;

    public EditAddressListener(ShippingAddressAdapter adapter, ShippingAddress address, int position) {
        this.adapter = adapter;
        this.address = address;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Request code 2 lets the hosting activity's onActivityResult tell this screen's result
        // apart from other requests it starts.
        adapter.activity.startActivityForResult(new Intent(adapter.activity, AddUpdateShippingAddressActivity.class).putExtra("shipping_address", this.address).putExtra("position", position), 2);
    }
}
