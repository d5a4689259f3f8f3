/*
 * Handles the reply to a password change. Message 0 dismisses the loading dialog; on code "0" it
 * shows success, saves the new password input under "password" through PreferenceHelper and
 * finishes the screen. Any other code shows a generic failure toast rather than the server's
 * message.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

/**
 * 修改密码handler
 */
class UpdatePasswordHandler extends Handler {
	final UpdatePasswordActivity activity;

	UpdatePasswordHandler(UpdatePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:// 获取修改密码结果
			ResponseBody responseBody = (ResponseBody) msg.obj;
			LoadingDialogHelper.dismissLoading();
			if ("0".equals(responseBody.base.code)) {
				AppUtils.showToast(activity.activity, R.string.update_success);
				// 更新SP中的密码
				PreferenceHelper.putString2("password",
						AppUtils.getText(activity.newPwdInput));
				activity.finish();
			} else {
				AppUtils.showToast(activity.activity, R.string.update_fail);
			}
			break;
		default:
			break;
		}
	}
}
