/*
 * Caches the views of one outer cart row. A valid-shop row fills the first group of fields and an
 * invalid-article row fills the second, so the other group stays null.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.view.CustomListView;

/**
 * 店铺列表项的ViewHolder
 */
class ShopViewHolder {
    final ShopCartAdapter adapter;
    public ImageView selectIcon;
    public TextView name;
    public TextView editButton;
    public CustomListView artList;
    public int lastShopPosition;

    public ImageView image;
    public TextView invalidReasonView;
    public View similarButton;

    ShopViewHolder(ShopCartAdapter adapter) {
        this.adapter = adapter;
        this.lastShopPosition = -1;
    }
}
