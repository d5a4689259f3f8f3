/*
 * Handles the reply to an app-update request. It always dismisses the loading dialog first. For
 * message 1 it opens the activity's update dialog, but only when the server code is "0" and at
 * least one of the four update fields is non-empty. Otherwise it shows a toast.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class AppUpdateHandler extends Handler {
	final MainActivity activity;

	AppUpdateHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ResponseBody body;
		// This runs before the switch, so the dialog also closes for message codes this handler
		// ignores.
		LoadingDialogHelper.dismissLoading();
		switch (msg.what) {
		case 1:
			body = (ResponseBody) msg.obj;
			if ("0".equals(body.base.code)) {
				MainActivity.AppUpdate appUpdate = (MainActivity.AppUpdate) body.data;
				if (appUpdate != null
						&& (!TextUtils.isEmpty(appUpdate.client_detail)
						|| !TextUtils.isEmpty(appUpdate.client_url)
						|| !TextUtils.isEmpty(appUpdate.client_state)
						|| !TextUtils.isEmpty(appUpdate.client_version__number))) {
					activity.showUpdateDialog(appUpdate);
				} else {
					AppUtils.showToast(activity.self, R.string.do_fail);
				}
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
			break;
		}
	}
}
