/*
 * Caches one address row's text views and its set-default, edit and delete controls, so
 * ShippingAddressAdapter.getView can rebind a recycled row without repeated lookups.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.TextView;

class ShippingViewHolder {
    public TextView nameView;
    public TextView phoneView;
    public TextView addressView;
    public View setDefaultView;
    public View editView;
    public View deleteView;
    final ShippingAddressAdapter adapter;

    ShippingViewHolder(ShippingAddressAdapter adapter) {
        this.adapter = adapter;
    }
}
