/*
 * Backs the shipping address list and keeps the default address, the one with is_default equal to
 * 1, at index 0. Each row gets three listeners built with the row's current address and index.
 * SetDefaultListener and ShippingDeleteListener send requests whose replies come back to the
 * shared handler as what 1 and what 0. That handler edits the addresses list in place and redraws.
 * EditAddressListener instead hands the address to another screen.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter extends BaseAdapter {
    /**
     * Package-private so ShippingAddressHandler can remove or reorder entries directly.
     */
    List<ShippingAddress> addresses = new ArrayList<ShippingAddress>();
    Activity activity;
    @SuppressLint("HandlerLeak")
    Handler handler = new ShippingAddressHandler(this);

    /**
     * 构造方法
     *
     * @param activity 当前活动
     */
    public ShippingAddressAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Moves only the first address with is_default 1 to index 0 and leaves the rest in their
     * order. For example, [B, C(default), D] becomes [C, B, D]. If no address is the default, the
     * list is left unchanged.
     */
    final void moveDefaultToTop() {
        int position = -1;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).is_default == 1) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            ShippingAddress address = addresses.get(position);
            addresses.remove(position);
            addresses.add(0, address);
        }
    }

    public List<ShippingAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<ShippingAddress> addresses) {
        // Keeps the caller's list by reference, and moveDefaultToTop then reorders that same list
        // in place.
        this.addresses = addresses;
        moveDefaultToTop();
        notifyDataSetChanged();
    }

    /**
     * Returns the first address with is_default 1, or null when none is marked.
     */
    public ShippingAddress getDefaultAddress() {
        for (ShippingAddress address : addresses) {
            if (address.is_default == 1) {
                return address;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShippingViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.shipping_address_item, null);
            viewHolder = new ShippingViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.address);
            viewHolder.setDefaultView = convertView.findViewById(R.id.ll_set_default_shipping_address);
            viewHolder.editView = convertView.findViewById(R.id.ll_edit_shipping_address);
            viewHolder.deleteView = convertView.findViewById(R.id.ll_delete_shipping_address);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShippingViewHolder) convertView.getTag();
        }

        ShippingAddress address = addresses.get(position);
        viewHolder.nameView.setText(address.name);
        viewHolder.phoneView.setText(address.phone);
        viewHolder.addressView.setText(address.address);
        // The default row hides its set-default control with INVISIBLE, so the control keeps its
        // space and the row layout stays aligned.
        if (address.is_default != 1) {
            viewHolder.setDefaultView.setOnClickListener(new SetDefaultListener(this, address, position));
            viewHolder.setDefaultView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.setDefaultView.setVisibility(View.INVISIBLE);
        }
        // Edit and delete listeners are rebuilt on each bind, so they carry this row's current
        // address and index.
        viewHolder.editView.setOnClickListener(new EditAddressListener(this, address, position));
        viewHolder.deleteView.setOnClickListener(new ShippingDeleteListener(this, address.id, position));
        return convertView;
    }
}
