/*
 * Main-thread handler for the registration screen's two server replies. what 0 is the phone-number
 * check, which leads to requesting an SMS code, and what 1 is the final register call. A code of
 * "0" means success; otherwise the server message is shown.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.SMSSDK;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class RegisterResultHandler extends Handler{

	RegisterActivity activity;
	
	RegisterResultHandler(RegisterActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			LoadingDialogHelper.dismissLoading();
			ResponseBody resp = (ResponseBody) msg.obj;
			// On success the screen closes; on failure it stays open so the user can try again.
			if("0".equals(resp.base.code)){
				AppUtils.showToast(activity.self, R.string.register_success);
				activity.finish();
			}else{
				AppUtils.showToast(activity.self, resp.base.message);
			}
			break;
		case 0:
			ResponseBody checkResp = (ResponseBody) msg.obj;
			if("0".equals(checkResp.base.code)){
				if(!checkResp.base.info.getAsJsonObject().get("isRegistered").getAsBoolean()){
					// Loading is not dismissed here, so it stays up while the SMS code request
					// runs.
					SMSSDK.getVerificationCode(activity.countryCode, activity.phone);
				}else{
					LoadingDialogHelper.dismissLoading();
					AppUtils.showToast(activity.self, "该手机号码已经注册过");
				}
			}else{
				LoadingDialogHelper.dismissLoading();
				AppUtils.showToast(activity.self, checkResp.base.message);
			}
			break;
		}
	}
}
