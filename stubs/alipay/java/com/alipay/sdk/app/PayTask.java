// Stand-in for the payment SDK (com.alipay.sdk.app.PayTask), a billing stand-in: no money moves and no payment
// page is shown. pay() answers at once, in the SDK's result form
//   resultStatus={6001};memo={用户中途取消};result={}
// i.e. cancelled, unpaid, unless a test has set another status:
//   PayTask.setResultStatus("9000");   // paid: result={<orderInfo>&success="true"}; null restores 6001
//   PayTask.getLastOrderInfo();        // the order string of the last pay() call
// Other statuses a test may set: 8000 (being processed), 4000 (failed), 6002 (network error).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String CANCELLED = "6001";
	private static volatile String resultStatus = CANCELLED;
	private static volatile String lastOrderInfo;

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
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
