/*
 * Runs login in three messages. Message 0 is the server reply: with code "0" and a non-empty id
 * and nickname, it saves credentials and profile to preferences, sets the global nickname and
 * starts the chat login with LoginCallback. Other replies dismiss loading and show a toast; a
 * non-"0" code also clears preferences and logs out. Message 1 reports a failed chat login and
 * does the same cleanup. Message 2 completes login and navigates.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.AppSession;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YTXApplication;

import java.io.Serializable;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ResponseBody body = (ResponseBody) msg.obj;
			if ("0".equals(body.base.code)) {
				LoginActivity.Data data = (LoginActivity.Data) body.data;
				if (data != null && !TextUtils.isEmpty(data.id)
						&& !TextUtils.isEmpty(data.nickname)) {
					PreferenceHelper.putString2("phone",
							AppUtils.getText(activity.phoneInput));
					PreferenceHelper.putString2("password",
							AppUtils.getText(activity.pwdInput));
					PreferenceHelper.putString2("user_id", data.id);
					PreferenceHelper.putString2("nickname", data.nickname);
					// This must be set before login starts, because LoginCallback trims this
					// nickname on success.
					YTXApplication.currentUserNick = data.nickname;
					PreferenceHelper.putString2("head_img", data.head_img);
					PreferenceHelper.putString2("shop_state", "" + data.shop_state);
					PreferenceHelper.putString2("token", "android");
					EMChatManager.getInstance().login(
							AppUtils.getText(activity.phoneInput),
							AppUtils.getText(activity.pwdInput),
							new LoginCallback(this));
				} else {
					LoadingDialogHelper.dismissLoading();
					AppUtils.showToast(activity.self, R.string.login_fail);
				}
			} else {
				LoadingDialogHelper.dismissLoading();
				AppUtils.showToast(activity.self, body.base.message);
				PreferenceHelper.clear2();
				YTXApplication.getInstance().logout((EMCallBack) null);
			}
			break;
		case 1:
			LoadingDialogHelper.dismissLoading();
			AppUtils.showToast(activity.self, R.string.login_fail);
			PreferenceHelper.clear2();
			YTXApplication.getInstance().logout((EMCallBack) null);
			break;
		case 2:
			PushManager.startWork(activity.getApplicationContext(),
					0,
					"YOUR_BAIDU_PUSH_API_KEY");
			LoadingDialogHelper.dismissLoading();
			// With a targetClass, that screen opens and each params entry is forwarded as an
			// extra; every value must be Serializable, or the cast throws ClassCastException.
			if (activity.targetClass != null) {
				Intent in = new Intent(activity.self, activity.targetClass);
				if (activity.params != null && !activity.params.isEmpty()) {
					for (String key : activity.params.keySet()) {
						in.putExtra(key, (Serializable) activity.params.get(key));
					}
				}
				activity.startActivity(in);
			} else {
				AppUtils.showToast(activity.self, R.string.login_success);
				AppSession session = AppSession.getInstance();
				// MainActivity is started only when the session counts fewer than two activities;
				// otherwise this activity is simply finished.
				if(session.getActivityCount() < 2){
					Intent in = new Intent(activity.self, MainActivity.class);
					activity.startActivity(in);
				}
			}
			activity.finish();
			break;
		}
	}
}
