/*
 * Opens the detail screen for a tapped cart article, starting it from the shop adapter's activity
 * with the article's commodity id as the "id" extra.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorlevel.yitianxia.activity.ArtDetailActivity;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;

/**
 * 购物车中商品的点击事件监听器
 */
class ArtClickListener implements AdapterView.OnItemClickListener {
    final ShopCartAdapter adapter;

    ArtClickListener(ShopCartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShoppingcartArt shoppingcartArt = (ShoppingcartArt) parent.getItemAtPosition(position);
        // A null item at the tapped position starts nothing.
        if (shoppingcartArt == null) {
            return;
        }
        adapter.activity.startActivity(new Intent(adapter.activity, ArtDetailActivity.class).putExtra("id", shoppingcartArt.commodity_id));
    }
}
