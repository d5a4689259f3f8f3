package com.dorlevel.yitianxia.adapter;

/**
 * 店铺列表
 *
 */
public interface ShopListListener {
	/**
	 * 列表为空时的回调
	 */
	void onEmpty();
}
