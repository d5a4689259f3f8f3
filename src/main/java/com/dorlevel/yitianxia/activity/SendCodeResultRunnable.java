/*
 * Handles the SMS SDK's answer to a code request on the registration screen. Success turns the
 * button green and starts a countdown from 60. On failure, if the error message is JSON with a
 * detail field, that detail is shown. Otherwise a network-error toast appears and the button is
 * made usable again.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;

import cn.smssdk.SMSSDK;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeResultRunnable implements Runnable{
	private final int resultCode;
	private final Object error;
	RegisterActivity activity;

	SendCodeResultRunnable(RegisterActivity activity, int resultCode, Object error){
		this.activity=activity;
		this.resultCode=resultCode;
		this.error=error;
	}

	@Override
	public void run() {
		LoadingDialogHelper.dismissLoading();
		if (resultCode == SMSSDK.RESULT_COMPLETE) {
			activity.txtGetCode.setBackgroundResource(R.drawable.code_bg_green);
			activity.countdownSeconds=60;
			activity.startCountdown();
		} else {
			//获取验证码失败
			((Throwable) error).printStackTrace();
			Throwable throwable = (Throwable) error;
			try {
				// A null message becomes the empty string, which fails to parse and lands in the
				// catch, leading to the generic toast.
				JSONObject obj = new JSONObject(throwable.getMessage() == null ? "" : throwable.getMessage());
				String des = obj.optString("detail");//错误描述
				if (!TextUtils.isEmpty(des)) {
					AppUtils.showToast(activity.self, des);
					// Returning here skips both the generic toast and the what 1 message below.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AppUtils.showToast(activity.self, "连接不上网络");
			//恢复可以重发
			activity.registerHandler.sendEmptyMessage(1);
		}
	}
}
