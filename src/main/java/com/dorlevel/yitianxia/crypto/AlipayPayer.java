/*
 * Runs an Alipay payment with one Runnable used in two phases. pay builds the order string and
 * starts a thread. The first run calls PayTask.pay and posts this same object to the UI thread.
 * The second run sees result set, reads resultStatus, and either calls onPaySuccess or toasts
 * memo. result is never reset, so an instance handles a single payment.
 */
package com.dorlevel.yitianxia.crypto;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.dorlevel.util.AppUtils;

/**
 * 支付宝支付。pay()立即返回，支付在后台线程进行；支付成功后在主线程回调发起支付的Activity（须实现PayCallback），
 * 否则提示支付结果。订单信息不签名：商户号与私钥不在客户端。
 */
public class AlipayPayer implements Runnable {

	private final Activity activity;

	private String orderInfo;

	/** 支付结果，为null时表示尚未支付 */
	private String result;

	public AlipayPayer(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param subject  商品名称
	 * @param orderId  订单号
	 * @param body     商品描述
	 * @param totalFee 金额，两位小数
	 */
	public void pay(String subject, String orderId, String body, String totalFee) {
		// Values are inserted as given, inside double quotes, so none of them may contain a quote
		// character.
		orderInfo = "service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&payment_type=\"1\""
				+ "&out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + totalFee + "\"";
		new Thread(this).start();
	}

	/** 后台线程里调用支付，再回到主线程处理结果 */
	@Override
	public void run() {
		if (result == null) {
			// PayTask.pay blocks until the payment ends, which is why it runs on this background
			// thread.
			result = new PayTask(activity).pay(orderInfo, true);
			activity.runOnUiThread(this);
		} else if ("9000".equals(field("resultStatus"))) {
			((PayCallback) activity).onPaySuccess();
		} else {
			AppUtils.showToast(activity, field("memo"));
		}
	}

	/** 取结果中 key={value} 的value */
	private String field(String key) {
		int start = result.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		// For "resultStatus={6001};memo={x}" and key "resultStatus", start is 0 and then becomes
		// 0+12+2=14. The first "}" after it is at 18, so "6001" is returned.
		start += key.length() + 2;
		int end = result.indexOf("}", start);
		// A missing key or closing brace yields "", so the toast can be empty.
		return end < 0 ? "" : result.substring(start, end);
	}
}
