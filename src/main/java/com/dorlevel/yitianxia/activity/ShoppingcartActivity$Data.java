/*
 * Holds the cart response that HttpTask parses for ShoppingcartActivity.loadCartData: a count plus
 * two lists of shop groups, all marked @Expose, with toString printing all three fields.
 */
package com.dorlevel.yitianxia.activity;

import com.google.gson.annotations.Expose;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

import java.util.List;

class ShoppingcartActivity$Data {
	private ShoppingcartActivity$Data(ShoppingcartActivity activity) {
		this.activity = activity;
	}

	final ShoppingcartActivity activity;

	@Expose
	public int invalidNum;

	@Expose
	public List<ShoppingcartShopInvalidArt> data;

	@Expose
	public List<ShoppingcartShopInvalidArt> dataInvalid;

	@Override
	public String toString() {
		return "Data [invalidNum=" + invalidNum + ", data=" + data
				+ ", dataInvalid=" + dataInvalid + "]";
	}

}
