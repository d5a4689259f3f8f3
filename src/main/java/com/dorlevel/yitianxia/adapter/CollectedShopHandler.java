/*
 * Handles the reply to a cancel-collection request on the adapter's thread. It always dismisses
 * the loading dialog first. For message 0 with code "0", it removes the row at the position stored
 * in the request extras, calls onEmpty when no shops remain, and refreshes the list.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class CollectedShopHandler extends Handler {
	final CollectedShopAdapter adapter;

	CollectedShopHandler(CollectedShopAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		LoadingDialogHelper.dismissLoading();
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if ("0".equals(body.base.code)) {
				try {
					int position =  (Integer) body.base.params.extras.get("position");
					// The Integer is unboxed, so remove(int) deletes by index. A failed cast or an
					// index out of range lands in the catch and shows the failure toast.
					adapter.shops.remove(position);
					if(adapter.listener != null && adapter.shops.size() == 0){
						adapter.listener.onEmpty();
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					AppUtils.showToast(adapter.context, R.string.do_fail);
					AppUtils.logException(e);
				}
			}else{
				// Any other code shows the server's message as a toast.
				AppUtils.showToast(adapter.context, body.base.message);
			}
			break;
		}
	}
}
