/*
 * Handles the server reply to adding (message 0) or editing (message 1) a shipping address. On
 * success it shows a toast, sets RESULT_OK and finishes the screen. An edit also copies the
 * current input texts into the activity's address and returns it with its list position. Any
 * failure only shows the server message.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

/**
 * 添加、修改收货地址Handler
 */
class ShippingAddressHandler2 extends Handler {
	final AddUpdateShippingAddressActivity activity;

	ShippingAddressHandler2(AddUpdateShippingAddressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		// The loading dialog closes before the message is examined, for both kinds of request.
		LoadingDialogHelper.dismissLoading();
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:// 添加
			if ("0".equals(body.base.code)) {
				AppUtils.showToast(activity.activity, R.string.addto_success);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				AppUtils.showToast(activity.activity, body.base.message);
			}
			break;
		case 1:// 修改
			if ("0".equals(body.base.code)) {
				AppUtils.showToast(activity.activity, R.string.update_success);
				// The returned address takes its values from the input fields as they are when the
				// reply arrives, not from the response.
				activity.address.name = AppUtils
						.getText(activity.consigneeInput);
				activity.address.phone = AppUtils
						.getText(activity.phoneInput);
				activity.address.address = AppUtils
						.getText(activity.addressInput);
				Intent intent = new Intent();
				intent.putExtra("shipping_address", activity.address);
				intent.putExtra("position", activity.position);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				AppUtils.showToast(activity.activity, body.base.message);
			}
			break;
		default:
			break;
		}
	}
}
