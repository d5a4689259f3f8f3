/*
 * Handles server replies for the order-confirmation screen on the main thread, switching on
 * msg.what, and treats base code "0" as success. Message 0 carries the default shipping address;
 * when it is present, it is stored on the activity, shown in the address views, and the
 * add-address layout is swapped for the address-info layout. Message 1 is the order-submission
 * reply. On success it builds a payment subject and description from every item of every shop,
 * stores the returned price, and starts an Alipay payment for the returned order id.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.crypto.AlipayPayer;
import com.dorlevel.yitianxia.pojo.AffirmOrderArt;
import com.dorlevel.yitianxia.pojo.AffirmOrderShop;
import com.dorlevel.yitianxia.pojo.ShippingAddress;

/**
 * 确认订单handler
 */
class AffirmOrderHandler extends Handler {
	final AffirmOrderActivity activity;

	AffirmOrderHandler(AffirmOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each case reads msg.obj as a ResponseBody before the switch, so every sender of this
		// handler must attach one.
		ResponseBody responseBody = (ResponseBody) msg.obj;
		switch (msg.what) {
		case 0:// 加载默认收货地址
			// A failed address lookup is only logged, and the add-address layout stays as it was.
			if ("0".equals(responseBody.base.code)) {
				ShippingAddress shippingAddress = (ShippingAddress) responseBody.data;
				if (shippingAddress != null) {
					activity.shippingAddress = shippingAddress;
					activity.consigneeView.setText(activity.shippingAddress.name);
					activity.phoneView.setText(activity.shippingAddress.phone);
					activity.shippingAddressView
							.setText(activity.shippingAddress.address);
					activity.addAddressLayout.setVisibility(View.GONE);
					activity.addressInfoLayout.setVisibility(View.VISIBLE);
				}
			} else {
				AppUtils.logMessage(responseBody.base.message);
			}
			break;
		case 1:// 提交订单
			// The loading dialog is dismissed before the result is checked, so it closes on
			// success and on failure alike.
			LoadingDialogHelper.dismissLoading();
			if ("0".equals(responseBody.base.code)) {
				AffirmOrderActivity.Data data = (AffirmOrderActivity.Data) responseBody.data;
				if (data != null && data.check()) {

					// Subject and description each get one entry per item, cut to its first 10
					// characters and joined with "---"; items named "Blue porcelain vase" and
					// "Ink" give "Blue porce---Ink". An empty or null value adds nothing, and a
					// separator is added only once the builder already holds text.
					StringBuilder subjectBuilder = new StringBuilder();
					StringBuilder descriptionBuilder = new StringBuilder();

					for (AffirmOrderShop shop : activity.shops) {
						for (AffirmOrderArt art : shop.commodityList) {

							// 拼订单所对应的主题
							if (subjectBuilder.length() > 0)
								subjectBuilder.append("---");
							String subject = art.name;
							if (!TextUtils.isEmpty(subject))
								subject = subject.length() > 10 ? subject
										.substring(0, 10) : subject;
							else
								subject = "";
							subjectBuilder.append(subject);

							// 拼订单所对应的描述
							if (descriptionBuilder.length() > 0)
								descriptionBuilder.append("---");
							String description = art.commodity_attr;
							if (!TextUtils.isEmpty(description))
								description = description.length() > 10 ? description
										.substring(0, 10) : description;
							else
								description = "";
							descriptionBuilder.append(description);
						}
					}

					activity.totalPrice = data.price;
					// The amount goes out with two decimals, so a price of 12.5 is sent as
					// "12.50".
					new AlipayPayer(activity.activity).pay(
							subjectBuilder.toString(),
							data.id,
							descriptionBuilder.toString(),
							String.format("%.2f", Double.valueOf(activity.totalPrice)));
					// RESULT_OK is set as soon as the payment is started, not when it completes.
					activity.setResult(Activity.RESULT_OK);
				} else {
					// Missing data, or data whose check() fails, is reported as a failed
					// submission even though the server code was "0".
					AppUtils.showToast(activity.activity,
							R.string.submit_fail);
				}
			} else {
				AppUtils.showToast(activity.activity,
						responseBody.base.message);
			}
			break;
		default:
			break;
		}
	}
}
