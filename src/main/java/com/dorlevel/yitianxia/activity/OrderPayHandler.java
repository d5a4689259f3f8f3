/*
 * Shows the order to be paid when the server reply for message 0 arrives: it checks the data,
 * stores it on the activity, fills address, shop, art list, freight, coupon state, leave message
 * and total, and then reveals the scroll view.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.AffirmOrderArt;

class OrderPayHandler extends Handler {

	final OrderPayActivity activity;

	OrderPayHandler(final OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		ResponseBody body = (ResponseBody) msg.obj;

		OrderPayActivity$Data data;
		switch (msg.what) {
		case 0:
			if ("0".equals(body.base.code)) {
				data = (OrderPayActivity$Data) body.data;

				// Data that is missing or fails its own check only gets a toast, and the method
				// returns before anything is stored or shown.
				if (data == null || !data.check()) {
					AppUtils.showToast(activity.activity, R.string.load_data_fail);

					return;
				}

				activity.orderData = data;

				// 地址
				activity.nameText.setText(activity.orderData.address.name);
				activity.phoneText.setText(activity.orderData.address.phone);
				activity.addressText.setText(activity.orderData.address.address);

				// 商铺
				activity.shopNameText.setText(activity.orderData.shop.name);
				for (AffirmOrderArt art : activity.orderData.shop.arts) {
					// Each art prepares its fields through setData before the adapter receives the
					// list.
					art.setData();
				}
				activity.artAdapter.setArts(activity.orderData.shop.arts);
				// Freight and total are shown to two decimals, e.g. 12.5 displays as 12.50.
				activity.freightText.setText("快递费：￥"
						+ String.format("%.2f", Double.valueOf(activity.orderData.shop.freight)));

				activity.couponsText.setText(activity.orderData.coupsonState ? R.string.already_use
						: R.string.unuse);

				if (!TextUtils.isEmpty(activity.orderData.leaveMessage)) {
					activity.leaveMessageText.setText(activity.orderData.leaveMessage);
					activity.leaveMessageText.setVisibility(View.VISIBLE);
				} else {
					activity.leaveMessageText.setVisibility(View.GONE);
				}

				activity.totalText.setText("￥" + String.format("%.2f", Double.valueOf(activity.orderData.total)));

				// The scroll view is made visible only after the fields above are filled.
				activity.findViewById(R.id.sv).setVisibility(View.VISIBLE);
			} else {
				AppUtils.showToast(activity.activity, body.base.message);
			}
			break;
		default:
			break;
		}
	}
}
