/*
 * Updates the forgot-password code button. Message 1 resets it to a gray, enabled "get code again"
 * button. Message 2 shows the remaining seconds from countdownSeconds and keeps the button
 * disabled.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.yitianxia.R;

class CountdownHandler extends Handler {
	final ForgetPasswordActivity activity;

	CountdownHandler(ForgetPasswordActivity forgetPasswordActivity) {
		activity = forgetPasswordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.getCodeView
					.setBackgroundResource(R.drawable.code_bg_gray);
			activity.getCodeView.setText("重新获取验证码");
			activity.getCodeView.setEnabled(true);
			break;
		case 2:
			activity.getCodeView.setText("" + activity.countdownSeconds);
			activity.getCodeView.setEnabled(false);
			break;
		}
	}

}
