/*
 * Sums, on whatever thread runs it, the price of every selected item in the shop entries of
 * fragment.shopArts. It then posts the total as text to fragment.handler with what 4.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Message;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

class TotalPriceCalculator implements Runnable {
	final ShoppingcartFragment fragment;

	TotalPriceCalculator(ShoppingcartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		double total = 0.0;
		double singleTotal;
		for (ShoppingcartShopInvalidArt shop : fragment.shopArts) {
			if (shop.type == ShoppingcartShopInvalidArt.TYPE_SHOP) {
				for (ShoppingcartArt acc : shop.arts) {
					if (acc.isSelected) {
						singleTotal = 0.0;
						try {
							// Each selected item adds price times num2 plus its own freight, and
							// an unparsable value counts as 0 and is logged. For example, price
							// "12.5", num2 2 and freight "3" add 28.0, which is sent alone as
							// "28.00".
							singleTotal = Double.parseDouble(acc.price) * acc.num2;
						} catch (Exception e) {
							AppUtils.logException(e);
						}
						total += singleTotal;
						try {
							total += Double.parseDouble(acc.freight);
						} catch (Exception e) {
							AppUtils.logException(e);
						}
					}
				}
			}
		}
		Message msg = fragment.handler.obtainMessage(4);
		msg.obj = String.format("%.2f", total);// format会四舍五入
		msg.sendToTarget();
	}
}
