package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

/**
 * what 0 is the first page of a query, what 1 the next page. A null body (offline) only resets the
 * loading flag.
 */
class ArtListHandler extends Handler {
	final ArtListActivity activity;

	ArtListHandler(ArtListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		LoadingDialogHelper.dismissLoading();
		if (body != null) {
			if ("0".equals(body.base.code)) {
				try {
					ArtListActivity.Data data = (ArtListActivity.Data) body.data;
					activity.onArtsLoaded(data.data, data.totalNumber, msg.what == 0);
				} catch (Exception e) {
					AppUtils.showToast(activity.self, R.string.load_data_fail);
					AppUtils.logException(e);
				}
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}
		}
		activity.loading = false;
	}
}
