package com.dorlevel.yitianxia.crypto;

/**
 * 支付结果回调，由发起支付的Activity实现
 */
public interface PayCallback {

	/**
	 * 支付成功后在主线程调用
	 */
	void onPaySuccess();
}
