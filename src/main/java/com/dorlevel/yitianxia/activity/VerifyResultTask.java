/*
 * Handles the result of requesting an SMS code. On RESULT_COMPLETE it turns the button green and
 * starts a 60-second countdown. On failure it toasts the detail field from the error message's
 * JSON if present; otherwise it toasts a network error and sends message 1 to sendCodeHandler.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;

import cn.smssdk.SMSSDK;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyResultTask implements Runnable {
	private final int resultCode;
	private final Object payload;

	final ForgetPasswordActivity activity;

	VerifyResultTask(ForgetPasswordActivity activity, int resultCode, Object payload) {
		this.activity = activity;
		this.resultCode = resultCode;
		this.payload = payload;
	}

	@Override
	public void run() {
		LoadingDialogHelper.dismissLoading();
		if (resultCode == SMSSDK.RESULT_COMPLETE) {// 获取验证码成功
			activity.getCodeView
					.setBackgroundResource(R.drawable.code_bg_green);
			activity.countdownSeconds = 60;
			activity.startCountdown();
		} else {
			((Throwable) payload).printStackTrace();
			Throwable throwable = (Throwable) payload;
			String detail = null;
			try {
				// A null or non-JSON message throws JSONException and falls through to the generic
				// toast. JSON without a detail field gives an empty string and does the same.
				JSONObject obj = new JSONObject(throwable.getMessage() == null ? "" : throwable.getMessage());
				detail = obj.optString("detail");
				if (!TextUtils.isEmpty(detail)) {
					AppUtils.showToast(activity.activity, detail);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AppUtils.showToast(activity.activity, "连接不上网络");
			activity.sendCodeHandler.sendEmptyMessage(1);
		}
	}

}
