/*
 * Handles server replies to order actions on the adapter's handler thread, where msg.what is the
 * action code set by OrderActionListener. Each reply first closes the loading dialog. Code "0"
 * removes the order's row at the position sent with the request and shows a toast for that action.
 * Any other code shows the server's message.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class OrderShopHandler extends Handler{
	final OrderShopAdapter adapter;
	OrderShopHandler(OrderShopAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ResponseBody responseBody=(ResponseBody) msg.obj;
		LoadingDialogHelper.dismissLoading();
		switch(msg.what){
		case 0://未付款取消
			if("0".equals(responseBody.base.code)){
				try{
					// The Integer is unboxed to int, so List.remove(int) removes by index, not by
					// value. A missing or out-of-range position is caught and reported as a
					// generic failure.
					int position=(Integer) responseBody.base.params.extras.get("position");
					adapter.shops.remove(position);
					adapter.notifyDataSetChanged();
					AppUtils.showToast(adapter.activity, R.string.cancel_success);
				}catch(Exception e){
					AppUtils.logException(e);
					AppUtils.showToast(adapter.activity, R.string.do_fail);
				}
			}else{
				AppUtils.showToast(adapter.activity, responseBody.base.message);
			}
			break;
		case 1://订单删除
			if("0".equals(responseBody.base.code)){
				try{
					// Uses the same index removal as the cancel case.
					int position=(Integer) responseBody.base.params.extras.get("position");
					adapter.shops.remove(position);
					adapter.notifyDataSetChanged();
					AppUtils.showToast(adapter.activity, R.string.delete_success);
				}catch(Exception e){
					AppUtils.logException(e);
					AppUtils.showToast(adapter.activity, R.string.do_fail);
				}
			}else{
				AppUtils.showToast(adapter.activity, responseBody.base.message);
			}
			break;
		// A confirmed order also leaves this list.
		case 2://确认收货
			if("0".equals(responseBody.base.code)){
				try{
					int position=(Integer) responseBody.base.params.extras.get("position");
					adapter.shops.remove(position);
					adapter.notifyDataSetChanged();
					AppUtils.showToast(adapter.activity, R.string.affirm_success);
				}catch(Exception e){
					AppUtils.logException(e);
					AppUtils.showToast(adapter.activity, R.string.do_fail);
				}
			}else{
				AppUtils.showToast(adapter.activity, responseBody.base.message);
			}
			break;
		}
	}
}
