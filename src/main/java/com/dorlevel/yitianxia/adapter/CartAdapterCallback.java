package com.dorlevel.yitianxia.adapter;

/**
 * Implemented by ShopCartAdapter. ArtListAdapter and its listeners report shop-level changes
 * through it.
 */
public interface CartAdapterCallback {
    /**
     * 当购物车商品数量或价格发生变化后调用
     */
    void onCartChanged();

    /**
     * 当某店铺中商品的选中状态发生切换后调用
     * @param shopPostion   选中状态有变化的店铺处于购物车中的位置
     */
    void onShopToggled(int shopPostion);

    /**
     * 当需要删除某店铺时调用
     * @param shopPosition  店铺处于购物车中的位置
     */
    void removeShop(int shopPosition);
}
