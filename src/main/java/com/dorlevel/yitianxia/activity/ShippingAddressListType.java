/*
 * A Gson TypeToken capturing List<ShippingAddress>, so the element type survives erasure when a
 * JSON array is parsed.
 */
package com.dorlevel.yitianxia.activity;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

import java.util.List;

class ShippingAddressListType extends TypeToken<List<ShippingAddress>> {
    final ShippingAddressListActivity activity;

    ShippingAddressListType(final ShippingAddressListActivity activity) {
        this.activity = activity;
    }
}
