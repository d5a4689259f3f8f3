/*
 * Opens the similar-articles list for an invalid cart article, starting it from the shop adapter's
 * activity with its commodity id as the "id" extra.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.SimilarArtListActivity;

/**
 * 查看相似商品按钮点击事件监听器
 */
class SimilarArtClickListener implements View.OnClickListener {
    final ShopCartAdapter adapter;
    private String commodityId;

    public SimilarArtClickListener(ShopCartAdapter adapter, String commodityId) {
        this.adapter = adapter;
        this.commodityId = commodityId;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, SimilarArtListActivity.class).putExtra("id", commodityId));
    }
}
