/*
 * Sends the delete request once the user confirms. It checks connectivity, builds a
 * delShoppingCart call with the article id and the stored token, shows a loading dialog, and runs
 * an HttpTask bound to message 0 of the art adapter's DeleteResultHandler.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.DialogInterface;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * “确认删除？”弹框中按钮点击事件监听器
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteClick;

    DeleteConfirmListener(DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a network, only a toast is shown and no loading dialog is opened.
        if (!AppUtils.isNetworkAvailable(deleteClick.adapter.activity)) {
            AppUtils.showToast(deleteClick.adapter.activity, R.string.network_is_not_ok);
            return;
        }

        ClientParams params = new ClientParams();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", deleteClick.artId);
        params.params.put("param", "delShoppingCart");
        params.params.put("jsonParam", AppUtils.mapToJson(map));
        params.params.put("token", PreferenceHelper.getString("token"));
        // The positions travel in extras rather than in the request parameters, so the result
        // handler knows which article and shop to remove.
        params.extras.put("shop_position", deleteClick.shopPosition);
        params.extras.put("art_position", deleteClick.artPosition);
        LoadingDialogHelper.showLoading(deleteClick.adapter.activity, R.string.deleting);
        new HttpTask(deleteClick.adapter.handler.obtainMessage(0), params).execute();
    }
}
