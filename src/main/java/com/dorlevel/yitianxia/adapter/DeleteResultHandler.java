/*
 * Applies the result of a delete request to the art list. On success it removes the article
 * locally and refreshes the list. When the shop has no articles left, it asks the shop adapter to
 * drop the whole shop instead.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

/**
 * 删除商品结果处理
 */
class DeleteResultHandler extends Handler {
    final ArtListAdapter artAdapter;

    DeleteResultHandler(ArtListAdapter artAdapter) {
        this.artAdapter = artAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseBody body = (ResponseBody) msg.obj;
        // The loading dialog shown by DeleteConfirmListener is closed first, whatever the outcome.
        LoadingDialogHelper.dismissLoading();
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if ("0".equals(body.base.code)) {
                    try {
                        // Positions are read under the same keys DeleteConfirmListener stored. A
                        // missing or non-Integer value, or an out-of-range index, lands in the
                        // catch and shows do_fail.
                        int shopPosition = (Integer) body.base.params.extras.get("shop_position");
                        int artPosition = (Integer) body.base.params.extras.get("art_position");
                        artAdapter.arts.remove(artPosition);
                        if (artAdapter.arts.size() != 0) {
                            artAdapter.notifyDataSetChanged();
                            artAdapter.callback.onCartChanged();
                        } else {
                            artAdapter.callback.removeShop(shopPosition);
                        }
                    } catch (Exception e) {
                        AppUtils.showToast(artAdapter.activity, R.string.do_fail);
                        AppUtils.logException(e);
                    }
                } else {
                    AppUtils.showToast(artAdapter.activity, body.base.message);
                }
                break;
        }
    }
}
