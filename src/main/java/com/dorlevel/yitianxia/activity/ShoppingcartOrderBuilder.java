/*
 * Turns the selected items of each usable (type 0) shop in ShoppingcartActivity.invalidArts into
 * AffirmOrderShop entries and posts the list to resultHandler as message 2. A shop's order lists
 * only its selected items and carries their summed freight, and shops with no selected items are
 * dropped. If any item of a usable shop has status 1, the build stops and message 3 is sent
 * instead, with no message 2.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Message;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.AffirmOrderArt;
import com.dorlevel.yitianxia.pojo.AffirmOrderShop;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

import java.util.ArrayList;
import java.util.List;

class ShoppingcartOrderBuilder implements Runnable {
    final ShoppingcartActivity activity;

    ShoppingcartOrderBuilder(final ShoppingcartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<AffirmOrderShop> data = new ArrayList<AffirmOrderShop>();
        final List<AffirmOrderShop> v = new ArrayList<AffirmOrderShop>();

        // 构建创建订单所用的数据
        for (final ShoppingcartShopInvalidArt shop : activity.invalidArts) {
            if (shop.type == 0) {
                final AffirmOrderShop order = new AffirmOrderShop();
                order.id = shop.id;
                order.name = shop.name;
                order.phone = shop.phone;
                order.commodityList = new ArrayList<AffirmOrderArt>();

                double freight = 0.00;

                for (final ShoppingcartArt item : shop.arts) {
                    // The status check runs before the selection check, so even an unselected
                    // status 1 item aborts the whole build.
                    if (item.status == 1) {
                        activity.resultHandler.sendEmptyMessage(3);
                        return;
                    }

                    if (item.isSelected) {
                        final AffirmOrderArt art = new AffirmOrderArt();
                        art.order_id = item.id;
                        art.id = item.commodity_id;
                        art.name = item.name;
                        art.clear_img = item.clear_img;
                        art.fuzzy_img = item.fuzzy_img;
                        art.price = item.price;
                        art.number = item.num;
                        art.num = item.num;
                        art.commodity_attr = item.commodity_attr;

                        order.commodityList.add(art);

                        try {
                            // Freight is summed per selected item; an unparsable value is logged
                            // and adds nothing, e.g. "5" and "7.5" make 12.5.
                            freight += Double.parseDouble(item.freight);
                        } catch (final Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }

                // Zero freight leaves order.freight unset; otherwise it is written with two
                // decimals, e.g. 12.5 becomes "12.50".
                if (freight != 0.00) {
                    order.freight = String.format("%.2f", freight);
                }

                data.add(order);
            }
        }

        // 移除空订单
        for (final AffirmOrderShop item : data) {
            // This second pass drops shops whose orders ended with no items, so message 2 gets an
            // empty list when nothing is selected.
            if (item.commodityList.size() != 0) {
                v.add(item);
            }
        }

        final Message message = activity.resultHandler.obtainMessage(2);
        message.obj = v;
        message.sendToTarget();
    }
}
