// Stand-in for the payment SDK (com.alipay.sdk.app.PayTask), a billing stand-in: no money moves and no payment
// page is shown. pay() answers at once, in the SDK's result form
//   resultStatus={6001};memo={用户中途取消};result={}
// i.e. cancelled, unpaid, unless a test has set another status:
//   PayTask.setResultStatus("9000");   // paid: result={<orderInfo>&success="true"}; null restores 6001
//   PayTask.getLastOrderInfo();        // the order string of the last pay() call
// Other statuses a test may set: 8000 (being processed), 4000 (failed), 6002 (network error).
// On a paid answer it also does what the provider's server does: it notifies the merchant's server (the app's API,
// operation payNotify with the order's out_trade_no) that the order is paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PayTask {
	private static final String CANCELLED = "6001";
	private static volatile String resultStatus = CANCELLED;
	private static volatile String lastOrderInfo;
	/** The merchant's notify address, as set up with the provider. */
	private static final String NOTIFY_URL = "http://www.api-server.example:8080/yitianxia/mobile/api.json";

	public PayTask(Activity activity) {
	}

	/** Test hook: the status every later pay() answers; null for the default (6001, cancelled). */
	public static void setResultStatus(String status) {
		resultStatus = status == null ? CANCELLED : status;
	}

	/** Test hook: the order string of the last pay() call, null if none. */
	public static String getLastOrderInfo() {
		return lastOrderInfo;
	}

	/** Pays orderInfo (a signed order string); the SDK calls it off the main thread, it blocks until done. */
	public String pay(String orderInfo, boolean showLoading) {
		lastOrderInfo = orderInfo;
		String status = resultStatus;
		String memo;
		switch (status) {
		case "9000":
			memo = "支付成功";
			break;
		case "8000":
			memo = "正在处理中";
			break;
		case CANCELLED:
			memo = "用户中途取消";
			break;
		case "6002":
			memo = "网络连接出错";
			break;
		default:
			memo = "订单支付失败";
		}
		String result = "";
		if ("9000".equals(status)) {
			result = orderInfo + "&success=\"true\"";
			notifyMerchant(orderInfo);
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	private static void notifyMerchant(String orderInfo) {
		int start = orderInfo.indexOf("out_trade_no=\"") + "out_trade_no=\"".length();
		String tradeNo = orderInfo.substring(start, orderInfo.indexOf('"', start));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(("param=payNotify&jsonParam=" + URLEncoder.encode("{\"id\":\"" + tradeNo + "\"}", "UTF-8")).getBytes("UTF-8"));
			out.close();
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			Log.w("PayTask", "notify failed", e);
		}
	}
}
