/*
 * Lets the cart adapter report changed totals, the all-shops selection state and an emptied cart
 * to its host.
 */
package com.dorlevel.yitianxia.adapter;

public interface CartPageCallback {

    /**
     * 当购物车商品数量或价格发生变化后调用
     */
    void onCartChanged();

    /**
     * 通知是否所有有效店铺均已选中
     */
    void onAllSelectedChanged(boolean isAllSelected);

    /**
     * 当购物车列表为空后调用
     */
    void onCartEmpty();
}
