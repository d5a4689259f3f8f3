/*
 * Toggles a whole valid shop when its check icon is tapped. The shop flag flips and every article
 * in it takes the same value. The page is then told whether all valid shops are now selected, and
 * that totals changed.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

/**
 * 店铺选中状态切换事件监听器
 */
class ShopSelectListener implements View.OnClickListener {
    final ShopCartAdapter adapter;
    private ShoppingcartShopInvalidArt shop;
    private ImageView checkIcon;

    public ShopSelectListener(ShopCartAdapter adapter, ShoppingcartShopInvalidArt shop, ImageView checkIcon) {
        this.adapter = adapter;
        this.shop = shop;
        this.checkIcon = checkIcon;
    }

    @Override
    public void onClick(View v) {
        shop.isSelected = !shop.isSelected;
        checkIcon.setImageResource(shop.isSelected ? R.drawable.shoppingcart_selected : R.drawable.shoppingcart_unselected);
        for (ShoppingcartArt art : shop.arts) {
            art.isSelected = shop.isSelected;
        }
        // 判断所有有效店铺是否均已选中
        boolean isSelected = true;
        // Invalid-article rows are skipped, so a cart whose valid shops are all selected reports
        // true; a cart with no valid shops also reports true.
        for (ShoppingcartShopInvalidArt cartShop : adapter.shops) {
            if (cartShop.type == 0 && !cartShop.isSelected) {
                isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
        adapter.callback.onAllSelectedChanged(isSelected);

        adapter.callback.onCartChanged();
    }
}
