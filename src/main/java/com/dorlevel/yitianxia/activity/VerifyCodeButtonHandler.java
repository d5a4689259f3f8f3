/*
 * Sets the state of the get-code button on the registration screen. what 1 turns it into a gray,
 * clickable resend button. what 2 shows the remaining countdown seconds and keeps the button
 * disabled, so no second request can start in the meantime.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.yitianxia.R;

class VerifyCodeButtonHandler extends Handler{
	RegisterActivity activity;
	VerifyCodeButtonHandler(RegisterActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.txtGetCode.setBackgroundResource(R.drawable.code_bg_gray);
			activity.txtGetCode.setText("重新获取验证码");
			activity.txtGetCode.setEnabled(true);
			break;
		case 2:
			activity.txtGetCode.setText(activity.countdownSeconds + "");
			activity.txtGetCode.setEnabled(false);
			break;
		}
	}
}
