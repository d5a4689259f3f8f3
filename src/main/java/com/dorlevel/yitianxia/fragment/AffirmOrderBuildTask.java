/*
 * Builds the order-confirmation list from the items selected in the shopping cart and hands it
 * back to the fragment's handler. It walks fragment.shopArts, turns each shop row into an
 * AffirmOrderShop holding copies of its selected items and their summed freight, then drops shops
 * with nothing selected. The result is posted as message 2. If any item of a shop row is still in
 * edit status, it posts message 3 instead and returns without sending a list.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Message;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.AffirmOrderArt;
import com.dorlevel.yitianxia.pojo.AffirmOrderShop;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

import java.util.ArrayList;
import java.util.List;

/* 将购物车中选中的商品整理为确认订单数据 */
class AffirmOrderBuildTask implements Runnable {
    final ShoppingcartFragment fragment;
    AffirmOrderBuildTask(ShoppingcartFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        List<AffirmOrderShop> shops = new ArrayList<AffirmOrderShop>();
        List<AffirmOrderShop> goods = new ArrayList<AffirmOrderShop>();

        AffirmOrderShop shop;

        AffirmOrderArt aoa;
        double freight;
        // Only TYPE_SHOP rows are turned into shops; rows the handler retypes as invalid are
        // skipped.
        for (ShoppingcartShopInvalidArt shopArt : fragment.shopArts) {
            if (shopArt.type == ShoppingcartShopInvalidArt.TYPE_SHOP) {
                shop = new AffirmOrderShop();

                shop.id = shopArt.id;
                shop.name = shopArt.name;
                shop.phone = shopArt.phone;
                shop.commodityList = new ArrayList<AffirmOrderArt>();

                // Freight is reset per shop, so each shop carries only the sum of its own selected
                // items.
                freight = 0;
                for (ShoppingcartArt art : shopArt.arts) {

                    // This check runs before the selection test, so an item in edit status aborts
                    // the whole build even if it is not selected, and no shop list is posted.
                    if (art.status == ShoppingcartArt.STATUS_EDIT) {
                        fragment.handler.sendEmptyMessage(3);
                        return;
                    }

                    if (art.isSelected) {
                        aoa = new AffirmOrderArt();

                        aoa.order_id = art.id;
                        aoa.id = art.commodity_id;
                        aoa.name = art.name;
                        aoa.clear_img = art.clear_img;
                        aoa.fuzzy_img = art.fuzzy_img;
                        aoa.price = art.price;
                        // Both number and num take the cart quantity.
                        aoa.number = art.num;
                        aoa.num = art.num;
                        aoa.commodity_attr = art.commodity_attr;

                        shop.commodityList.add(aoa);

                        // A freight string that fails to parse, or a null one, is logged and adds
                        // nothing; the other items are still summed.
                        try {
                            freight += Double.parseDouble(art.freight);
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }

                // A zero total leaves shop.freight unset; otherwise it is formatted to two
                // decimals, e.g. 5 + 3.5 gives "8.50" in the default locale.
                if (freight != 0)
                    shop.freight = String.format("%.2f", freight);

                shops.add(shop);
            }
        }

        // Shops with no selected item are left out; if none remain, an empty list is still sent.
        for (AffirmOrderShop s : shops) {
            if (s.commodityList.size() != 0)
                goods.add(s);
        }

        Message msg = fragment.handler.obtainMessage(2);
        msg.obj = goods;
        msg.sendToTarget();
    }
}
