/*
 * Reuses the parent's color picker for a shopping-cart item, seeding it from the item's own color
 * options and current choice, and adds the cart positions to the result intent the parent builds.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorlevel.yitianxia.pojo.ShoppingcartArt;

/**
 * 选择购物车商品的颜色：可选项为商品的 color，当前选择为 commodity_attr；
 * 结果带回 art_color 和原样的 shop_position、art_position
 */
public class ArtPropertyActivity extends ArtColorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShoppingcartArt art = (ShoppingcartArt) getIntent().getSerializableExtra("shoppingcart_art");
		// Without a shoppingcart_art extra, no colors are set.
		if (art != null) {
			setColors(art.color, art.commodity_attr);
		}
	}

	@Override
	Intent getResultIntent(String color) {
		return super.getResultIntent(color).putExtra("shop_position", getIntent().getStringExtra("shop_position"))
				.putExtra("art_position", getIntent().getStringExtra("art_position"));
	}
}
