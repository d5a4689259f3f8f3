/*
 * Handles replies for ActivityActivity on the main thread. Message 0 carries a ResponseBody whose
 * data sets the title text and fills the list adapter, and the shared loading dialog is closed
 * first for every message.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ActivityHandler extends Handler {
	final ActivityActivity activity;

	ActivityHandler(ActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		// This runs before the switch, so the dialog also closes for a null body or an unhandled
		// what value.
		LoadingDialogHelper.dismissLoading();
		switch (msg.what) {
		case 0:
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						// A data object of another type, or a null one, throws inside this try and
						// ends in the load-failure toast plus a logged exception. An empty name
						// keeps the title already shown.
						ActivityActivity.Data data = (ActivityActivity.Data) body.data;
						if (!TextUtils.isEmpty(data.name)) {
							activity.titleText.setText(data.name);
						}
						if (data.data != null) {
							activity.adapter.setData(data.data);
						} else {
							AppUtils.showToast(activity.self,
									R.string.load_data_fail);
						}
					} catch (Exception e) {
						AppUtils.showToast(activity.self,
								R.string.load_data_fail);
						AppUtils.logException(e);
					}
				} else {
					AppUtils.showToast(activity.self, body.base.message);
				}
			}
			break;
		default:
		}
	}
}
