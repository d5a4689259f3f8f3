/*
 * Reacts to the SMS code submission result. On RESULT_COMPLETE it sends a pwdBack request carrying
 * the phone and new password as JSON plus the stored token; the reply arrives as message 1 of
 * checkPhoneHandler. On failure it dismisses loading, prints the error and toasts that the code is
 * incorrect.
 */
package com.dorlevel.yitianxia.activity;

import cn.smssdk.SMSSDK;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

class PasswordResetTask implements Runnable {
	private final int resultCode;
	private final Object payload;
	final ForgetPasswordActivity activity;

	PasswordResetTask(ForgetPasswordActivity activity, int resultCode, Object payload) {
		this.activity = activity;
		this.resultCode = resultCode;
		this.payload = payload;
	}

	@Override
	public void run() {
		if (resultCode == SMSSDK.RESULT_COMPLETE) {// 验证码输入正确
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", activity.phone);
			map.put("pwd", AppUtils.getText(activity.newPasswordInput));
			params.params.put("param", "pwdBack");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			new HttpTask(activity.checkPhoneHandler.obtainMessage(1), params)
					.execute();
		} else {
			LoadingDialogHelper.dismissLoading();
			((Throwable) payload).printStackTrace();
			AppUtils.showToast(activity.activity, "验证码不正确");
		}
	}

}
