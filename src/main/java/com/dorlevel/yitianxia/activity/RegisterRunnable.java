/*
 * Runs after the SMS SDK reports on a submitted verification code. On success it builds the
 * register request from the activity's phone, password field and chosen hobbies and sends it, with
 * the reply going to what 1 of the activity's getCodeHandler. On failure it closes the loading
 * dialog and tells the user the code is wrong.
 */
package com.dorlevel.yitianxia.activity;

import cn.smssdk.SMSSDK;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.pojo.Hobby;

import java.util.HashMap;
import java.util.Map;

class RegisterRunnable implements Runnable{

	private final int resultCode;
	private final Object error;
	RegisterActivity activity;
	RegisterRunnable(RegisterActivity activity,int resultCode,Object error){
		this.activity=activity;
		this.resultCode=resultCode;
		this.error=error;
	}

	@Override
	public void run() {
		if (resultCode == SMSSDK.RESULT_COMPLETE) {
			ClientParams cp = new ClientParams();
			Map<String, String> params = new HashMap<>();
			params.put("phone", activity.phone);
			params.put("pwd", AppUtils.getText(activity.etPwd));
			// Hobby ids are joined with commas and no trailing separator, e.g. ids 3 and 7 give
			// "3,7"; an empty hobby list gives an empty string.
			StringBuilder sb = new StringBuilder();
			for(Hobby hobby : activity.hobbies){
				if(sb.length() != 0){
					sb.append(",");
				}
				sb.append(hobby.id);
			}
			params.put("id", sb.toString());
			cp.params.put("param", "register");
			cp.params.put("jsonParam", AppUtils.mapToJson(params));
			cp.params.put("token", PreferenceHelper.getString("token"));
			HttpTask task = new HttpTask(activity.getCodeHandler.obtainMessage(1), cp);
			task.execute();
		} else {
			LoadingDialogHelper.dismissLoading();
			((Throwable) error).printStackTrace();
			AppUtils.showToast(activity.self, "验证码不正确");
		}
	}
}
