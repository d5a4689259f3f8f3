/*
 * Opens the attribute picker for a cart article in edit mode and expects a result with request
 * code 0. The article and its shop and article positions are passed as extras, with the positions
 * sent as strings.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.yitianxia.activity.ArtPropertyActivity;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;

/**
 * 商品属性点击事件监听器
 */
class ArtPropertyClickListener implements View.OnClickListener {
    final ArtListAdapter adapter;
    private ShoppingcartArt art;
    private int shopPosition;
    private int artPosition;

    public ArtPropertyClickListener(ArtListAdapter adapter, ShoppingcartArt art, int shopPosition, int artPosition) {
        this.adapter = adapter;
        this.art = art;
        this.shopPosition = shopPosition;
        this.artPosition = artPosition;
    }

    @Override
    public void onClick(View v) {
        // Nothing opens when color is empty. A color of only commas, such as ",,", splits to zero
        // parts and also opens nothing.
        if (TextUtils.isEmpty(art.color) || art.color.split(",").length == 0) {
            return;
        }
        Intent intent = new Intent(adapter.activity, ArtPropertyActivity.class);
        intent.putExtra("shoppingcart_art", art);
        intent.putExtra("shop_position", shopPosition + "");
        intent.putExtra("art_position", artPosition + "");
        adapter.activity.startActivityForResult(intent, 0);
    }
}
