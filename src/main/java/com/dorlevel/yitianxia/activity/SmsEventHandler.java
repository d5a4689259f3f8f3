package com.dorlevel.yitianxia.activity;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
	final ForgetPasswordActivity activity;

	SmsEventHandler(ForgetPasswordActivity a) {
		activity = a;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		if (event == 3) {
			// 提交验证码完成
			activity.onSmsEventUi(result, data);
		} else if (event == 2) {
			// 获取验证码完成
			activity.onSmsErrorUi(result, data);
		}
	}

}
