package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 购物车中店铺商品列表项的ViewHolder
 */
class CartArtViewHolder {
    final ArtListAdapter adapter;
    public ImageView selectIcon;
    public ImageView image;
    public LinearLayout contentLayout;
    public LinearLayout editLayout;
    public RelativeLayout minusLayout;
    public RelativeLayout addLayout;
    public TextView nameView;
    public TextView propertyView;
    public TextView property2View;
    public TextView priceView;
    public TextView amountView;
    public TextView countView;
    public View deleteView;

    CartArtViewHolder(ArtListAdapter adapter) {
        this.adapter = adapter;
    }
}
