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

	AppUpdateHandler(MainActivity a) {
		activity = a;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ResponseBody body;
		LoadingDialogHelper.dismissLoading();
		switch (msg.what) {
		case 1:
			body = (ResponseBody) msg.obj;
			if ("0".equals(body.base.code)) {
				MainActivity.AppUpdate au = (MainActivity.AppUpdate) body.data;
				if (au != null
						&& (!TextUtils.isEmpty(au.client_detail)
						|| !TextUtils.isEmpty(au.client_url)
						|| !TextUtils.isEmpty(au.client_state)
						|| !TextUtils.isEmpty(au.client_version__number))) {
					activity.showUpdateDialog(au);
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
