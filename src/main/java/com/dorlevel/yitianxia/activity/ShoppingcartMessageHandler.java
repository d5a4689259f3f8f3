/*
 * Applies shopping-cart results to ShoppingcartActivity on the handler's thread. Message 0 loads
 * the cart into invalidArts, usable shops first and then invalid ones marked type 1, and message 1
 * drops the invalid ones after a clear request. Messages 2 and 3 come from
 * ShoppingcartOrderBuilder and either open order confirmation or report an item still being
 * edited. Message 4 carries the formatted total from ShoppingcartTotalCalculator, and both of
 * those runnables act only on shops with type 0.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.AffirmOrderShop;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;
import com.dorlevel.yitianxia.pojo.ShoppingcartShopInvalidArt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ShoppingcartMessageHandler extends Handler {
    final ShoppingcartActivity activity;

    ShoppingcartMessageHandler(final ShoppingcartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0: {// 加载购物车商品列表
                final ResponseBody body = (ResponseBody) msg.obj;
                LoadingDialogHelper.dismissLoading();
                if ("0".equals(body.base.code)) {
                    // Failures inside the parsing block, such as a wrong type behind body.data,
                    // end in the load-fail toast and a log entry instead of a crash.
                    try {
                        final ShoppingcartActivity$Data data = (ShoppingcartActivity$Data) body.data;

                        if (data != null) {
                            if (data.invalidNum > 0) {
                                activity.tipsText.setText("提示：您的购物车已经有" + data.invalidNum + "件商品失效");
                                activity.tipsLayout.setVisibility(View.VISIBLE);
                            } else {
                                activity.tipsLayout.setVisibility(View.GONE);
                            }

                            final List<ShoppingcartShopInvalidArt> mArts = data.data;
                            final List<ShoppingcartShopInvalidArt> artsCopy = new ArrayList<ShoppingcartShopInvalidArt>();
                            final List<ShoppingcartShopInvalidArt> invalid = data.dataInvalid;
                            // The list is cleared before refilling, so a reload replaces the
                            // previous cart instead of appending to it.
                            activity.invalidArts.clear();

                            // 有效商品
                            if (mArts != null) {
                                // Null shops are skipped; each remaining shop and each of its
                                // items is marked selected, so a fresh load starts with the whole
                                // cart ticked.
                                for (final ShoppingcartShopInvalidArt shop : mArts) {
                                    if (shop != null) {
                                        if (shop.arts != null) {
                                            for (final ShoppingcartArt item : shop.arts) {
                                                item.setNum2();
                                                item.isSelected = true;
                                            }
                                        }

                                        shop.setSaa(activity.self);
                                        shop.isSelected = true;
                                        artsCopy.add(shop);
                                    }
                                }

                                // The select-all state and onCartChanged are touched only when at
                                // least one usable shop exists; with none, allSelected keeps its
                                // earlier value.
                                if (artsCopy.size() != 0) {
                                    activity.invalidArts.addAll(artsCopy);
                                    activity.allSelected = true;
                                    activity.selectAllImage
                                            .setImageResource(activity.allSelected ? R.drawable.shoppingcart_selected
                                                    : R.drawable.shoppingcart_unselected);

                                    activity.onCartChanged();
                                }
                            }

                            // 失效商品
                            if (invalid != null) {
                                // Invalid shops are appended after the usable ones and tagged type
                                // 1, so the order builder and the total calculator skip them and
                                // the clear step in message 1 removes them.
                                activity.invalidArts.addAll(invalid);

                                for (final ShoppingcartShopInvalidArt shop : invalid) {
                                    shop.type = 1;
                                }
                            }

                            // With no shops of either kind the edit link, list and button bar are
                            // hidden and the empty view shown; otherwise the reverse.
                            if (activity.invalidArts.size() == 0) {
                                activity.editCompleteText.setVisibility(View.GONE);
                                activity.listView.setVisibility(View.GONE);
                                activity.buttonsLayout.setVisibility(View.GONE);
                                activity.emptyView.setVisibility(View.VISIBLE);
                            } else {
                                activity.adapter.setShops(activity.invalidArts);
                                activity.editCompleteText.setVisibility(View.VISIBLE);
                                activity.listView.setVisibility(View.VISIBLE);
                                activity.buttonsLayout.setVisibility(View.VISIBLE);
                                activity.emptyView.setVisibility(View.GONE);
                            }

                            // A non-null data ends here; only a null data falls through to the
                            // load-fail toast.
                            return;
                        }

                        AppUtils.showToast(activity.self, R.string.load_data_fail);
                    } catch (final Exception e) {
                        AppUtils.showToast(activity.self, R.string.load_data_fail);
                        AppUtils.logException(e);
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(activity.self, body.base.message);
                }
            }
            break;
            case 1: {// 清除失效商品
                LoadingDialogHelper.dismissLoading();
                final ResponseBody body = (ResponseBody) msg.obj;
                if ("0".equals(body.base.code)) {
                    // Keeps only type 0 shops in a new list that replaces invalidArts, so the
                    // server's successful clear is mirrored locally without reloading.
                    final List<ShoppingcartShopInvalidArt> copy = new ArrayList<ShoppingcartShopInvalidArt>();

                    for (final ShoppingcartShopInvalidArt item : activity.invalidArts) {
                        if (item.type == 0) {
                            copy.add(item);
                        }
                    }

                    activity.invalidArts = copy;
                    activity.adapter.setShops(activity.invalidArts);
                    activity.adapter.notifyDataSetChanged();
                    activity.tipsLayout.setVisibility(View.GONE);

                    // Only the empty case changes visibility here; a non-empty cart keeps the
                    // views shown by message 0.
                    if (activity.invalidArts.size() == 0) {
                        activity.editCompleteText.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.GONE);
                        activity.buttonsLayout.setVisibility(View.GONE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.showToast(activity.self, body.base.message);
                }
            }
            break;
            case 2: {// 跳转到“确认订单”页面
                LoadingDialogHelper.dismissLoading();
                // The list comes from ShoppingcartOrderBuilder, already stripped of shops with no
                // selected items; empty means nothing was selected, so a prompt replaces
                // navigation.
                final List<AffirmOrderShop> shops = (List<AffirmOrderShop>) msg.obj;
                if (shops.size() == 0) {
                    AppUtils.showToast(activity.self, "请选择商品");
                    return;
                }

                final Intent intent = new Intent(activity.self, AffirmOrderActivity.class);
                // The builder fills an ArrayList, which is Serializable, so the cast holds for the
                // extra; request code 1 identifies the result back in the activity.
                intent.putExtra("shops", (Serializable) shops);
                activity.startActivityForResult(intent, 1);
            }
            break;
            case 3: {// 待编辑商品
                // Sent by ShoppingcartOrderBuilder when any item of a usable shop has status 1,
                // which aborts the order build.
                LoadingDialogHelper.dismissLoading();
                AppUtils.showToast(activity.self, R.string.on_edit);
            }
            break;
            case 4: {// 更新总计
                // This case does not dismiss the loading dialog; a null or empty total shows as
                // ￥0.00, while "28.00" shows as ￥28.00.
                final String s = (String) msg.obj;
                if (!TextUtils.isEmpty(s)) {
                    activity.totalText.setText("￥" + s);
                } else {
                    activity.totalText.setText("￥0.00");
                }
            }
            break;
            default:
                break;
        }
    }
}
