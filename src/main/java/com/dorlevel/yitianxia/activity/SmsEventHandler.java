/*
 * Routes SMSSDK callbacks to the activity, passing the result code and payload. The submit-code
 * event goes to onSmsEventUi and the get-code event to onSmsErrorUi; other events are ignored.
 */
package com.dorlevel.yitianxia.activity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

class SmsEventHandler extends EventHandler {
	final ForgetPasswordActivity activity;

	SmsEventHandler(ForgetPasswordActivity forgetPasswordActivity) {
		activity = forgetPasswordActivity;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
			// 提交验证码完成
			activity.onSmsEventUi(result, data);
		} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
			// 获取验证码完成
			activity.onSmsErrorUi(result, data);
		}
	}

}
