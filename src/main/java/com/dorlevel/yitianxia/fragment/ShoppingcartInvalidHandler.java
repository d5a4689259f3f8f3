/*
 * Main-thread handler for the shopping cart, keyed by message code: 0 is the cart load result, 1
 * the result of clearing invalid items, 2 the order list built by AffirmOrderBuildTask, 3 that
 * task's abort because an item is being edited, and 4 a new total. Case 0 rebuilds
 * fragment.shopArts as valid shops, all items selected, followed by the invalid rows, and switches
 * between list and empty view. Case 1 keeps only TYPE_SHOP rows. Case 2 opens AffirmOrderActivity
 * with request code 1.
 */
package com.dorlevel.yitianxia.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.AffirmOrderActivity;
import com.dorlevel.yitianxia.pojo.AffirmOrderShop;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ShoppingcartInvalidHandler extends Handler {
    final ShoppingcartFragment fragment;
    ShoppingcartInvalidHandler(ShoppingcartFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Only cases 0 and 1 read obj as a ResponseBody; case 2 gets a list and case 4 a string.
        ResponseBody body;
        switch (msg.what) {
        case 0:
            body = (ResponseBody) msg.obj;
            // The loading dialog is dismissed before the code check, so it closes on failure too.
            LoadingDialogHelper.dismissLoading();
            if ("0".equals(body.base.code)) {
                try {
                    ShoppingcartData data = (ShoppingcartData) body.data;
                    if (data == null) {
                        AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                    } else {
                        // e.g. invalidNum 3 shows "提示：您的购物车已经有3件商品失效"; 0 or less hides the tip.
                        if (data.invalidNum > 0) {
                            fragment.tipsText.setText("提示：您的购物车已经有" + data.invalidNum + "件商品失效");
                            fragment.tipsLayout.setVisibility(View.VISIBLE);
                        } else {
                            fragment.tipsLayout.setVisibility(View.GONE);
                        }

                        List<ShoppingcartShopInvalidArt> validArts = data.data;
                        List<ShoppingcartShopInvalidArt> arts = new ArrayList<ShoppingcartShopInvalidArt>();
                        List<ShoppingcartShopInvalidArt> invalidArts = data.dataInvalid;

                        // Cleared before the rebuild so a reload replaces rows instead of
                        // appending; if both lists are null, the list stays empty and the empty
                        // view shows.
                        fragment.shopArts.clear();
                        if (validArts != null) {
                            for (ShoppingcartShopInvalidArt art : validArts) {
                                if (art != null) {
                                    if (art.arts != null) {
                                        for (ShoppingcartArt commodity : art.arts) {
                                            // Every item of a valid shop gets setNum2 and starts
                                            // selected, so a fresh load has the whole cart
                                            // selected.
                                            commodity.setNum2();
                                            commodity.isSelected = true;
                                        }
                                    }
                                    art.setSaa(fragment.activity);
                                    art.isSelected = true;
                                    arts.add(art);
                                }
                            }

                            // allSelected and its icon are set only when at least one valid shop
                            // arrived; otherwise both keep their earlier state and onCartChanged
                            // is not called.
                            if (arts.size() != 0) {
                                fragment.shopArts.addAll(arts);
                                fragment.allSelected = true;
                                fragment.selectAllImage.setImageResource(fragment.allSelected ? R.drawable.shoppingcart_selected : R.drawable.shoppingcart_unselected);
                                fragment.onCartChanged();
                            }
                        }

                        // Invalid rows go after the valid ones and are retyped TYPE_INVALID_ART,
                        // so AffirmOrderBuildTask and case 1 skip them.
                        if (invalidArts != null) {
                            fragment.shopArts.addAll(invalidArts);
                            for (ShoppingcartShopInvalidArt art : invalidArts) {
                                art.type = ShoppingcartShopInvalidArt.TYPE_INVALID_ART;
                            }
                        }

                        if (fragment.shopArts.size() == 0) {
                            fragment.editAllText.setVisibility(View.GONE);
                            fragment.listView.setVisibility(View.GONE);
                            fragment.buttonsLayout.setVisibility(View.GONE);
                            fragment.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // The adapter is given the list only when it has rows; an empty cart
                            // only swaps views.
                            fragment.adapter.setShops(fragment.shopArts);

                            fragment.editAllText.setVisibility(View.VISIBLE);
                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.buttonsLayout.setVisibility(View.VISIBLE);
                            fragment.emptyView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    AppUtils.showToast(fragment.activity, R.string.load_data_fail);
                    AppUtils.logException(e);
                    e.printStackTrace();
                }
            } else {
                AppUtils.showToast(fragment.activity, body.base.message);
            }
            break;
        // On success, every row that is not TYPE_SHOP is removed, which includes the rows case 0
        // retyped as invalid.
        case 1:
            LoadingDialogHelper.dismissLoading();
            body = (ResponseBody) msg.obj;
            if ("0".equals(body.base.code)) {
                List<ShoppingcartShopInvalidArt> arts = new ArrayList<ShoppingcartShopInvalidArt>();
                for (ShoppingcartShopInvalidArt art : fragment.shopArts) {
                    if (art.type == ShoppingcartShopInvalidArt.TYPE_SHOP) {
                        arts.add(art);
                    }
                }

                // This replaces the list object, so the adapter is handed the new list before it
                // is redrawn.
                fragment.shopArts = arts;

                fragment.adapter.setShops(fragment.shopArts);
                fragment.adapter.notifyDataSetChanged();

                // The tip is hidden whatever remains; views switch only when nothing is left,
                // otherwise they stay as they are.
                fragment.tipsLayout.setVisibility(View.GONE);
                if (fragment.shopArts.size() == 0) {
                    fragment.editAllText.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.GONE);
                    fragment.buttonsLayout.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                AppUtils.showToast(fragment.activity, body.base.message);
            }
            break;
        case 2:
            LoadingDialogHelper.dismissLoading();
            // Sent by AffirmOrderBuildTask as message 2; an empty list, meaning nothing was
            // selected, shows "请选择商品" instead of opening the order screen.
            List<AffirmOrderShop> shops = (List<AffirmOrderShop>) msg.obj;
            if (shops.size() == 0) {
                AppUtils.showToast(fragment.activity, "请选择商品");
            } else {
                // The list travels as a Serializable extra, so every element must be serializable
                // as well.
                fragment.startActivityForResult(new Intent(
                        fragment.activity,
                        AffirmOrderActivity.class).putExtra(
                        "shops", (Serializable) shops),
                        1);
            }
            break;
        // Sent by AffirmOrderBuildTask when an item is still in edit status.
        case 3:
            LoadingDialogHelper.dismissLoading();
            AppUtils.showToast(fragment.activity, R.string.on_edit);
            break;
        // Unlike the other cases, this one does not touch the loading dialog; a null or empty
        // total shows "￥0.00", e.g. "12.50" shows "￥12.50".
        case 4:
            String total = (String) msg.obj;
            if (!TextUtils.isEmpty(total)) {
                fragment.totalText.setText("￥" + total);
            } else {
                fragment.totalText.setText("￥0.00");
            }
            break;
        }

    }

}
