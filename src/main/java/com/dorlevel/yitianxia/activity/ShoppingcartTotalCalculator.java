/*
 * Sums price times num2 plus freight over every selected item of type 0 shops in invalidArts and
 * posts the two-decimal string to resultHandler as message 4, which the cart handler shows as the
 * total.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Message;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

import java.util.List;

/**
 * 计算购物车中已选商品的总价（含运费）
 */
class ShoppingcartTotalCalculator implements Runnable {
    final ShoppingcartActivity activity;

    ShoppingcartTotalCalculator(final ShoppingcartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<ShoppingcartShopInvalidArt> validArts = activity.invalidArts;
        double total = 0.00;
        for (final ShoppingcartShopInvalidArt art : validArts) {
            if (art.type == 0) {
                for (final ShoppingcartArt item : art.arts) {
                    if (item.isSelected) {
                        double sum1 = 0.00;
                        try {
                            // An unparsable price makes this item's product 0 but its freight is
                            // still tried; price "12.5", num2 2 and freight "3" add 28.0.
                            sum1 = Double.parseDouble(item.price) * item.num2;
                        } catch (final Exception e) {
                            AppUtils.logException(e);
                        }
                        total += sum1;

                        try {
                            total += Double.parseDouble(item.freight);
                        } catch (final Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }
            }
        }
        final Message message = activity.resultHandler.obtainMessage(4);
        // Formatted with "%.2f", so a total of 28.0 is sent as "28.00".
        message.obj = String.format("%.2f", total);
        message.sendToTarget();
    }
}
