/*
 * Handles two server replies in the forgot-password flow. Message 0 checks the phone: if the
 * number is registered, SMSSDK is asked to send a code; otherwise loading is dismissed and a toast
 * says the number is unregistered. Message 1 is the password-reset reply; on success it toasts and
 * closes the activity.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.SMSSDK;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ForgetPasswordHandler extends Handler {
	private final ForgetPasswordActivity activity;

	ForgetPasswordHandler(ForgetPasswordActivity forgetPasswordActivity) {
		activity = forgetPasswordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ResponseBody response;
		switch (msg.what) {
		case 0:
			response = (ResponseBody) msg.obj;
			if ("0".equals(response.base.code)) {
				// Expects base.info to be a JSON object holding a boolean isRegistered; Gson's
				// getAsJsonObject throws if it is not.
				if (response.base.info.getAsJsonObject().get("isRegistered").getAsBoolean()) {
					// Loading stays open on this path, so whatever handles the SMS result has to
					// dismiss it.
					SMSSDK.getVerificationCode(activity.countryCode,
							activity.phone);
				} else {
					LoadingDialogHelper.dismissLoading();
					AppUtils.showToast(activity.activity, "该手机号码还没有注册过");
				}
			} else {
				LoadingDialogHelper.dismissLoading();
				AppUtils.showToast(activity.activity, response.base.message);
			}
			break;
		case 1:
			LoadingDialogHelper.dismissLoading();
			response = (ResponseBody) msg.obj;
			if ("0".equals(response.base.code)) {
				AppUtils.showToast(activity.activity, R.string.found_success);
				activity.finish();
			} else {
				AppUtils.showToast(activity.activity, response.base.message);
			}
			break;
		}
	}

}
