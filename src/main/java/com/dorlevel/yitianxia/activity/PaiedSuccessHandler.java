/*
 * Receives the commodity list responses for the paid-success screen on the UI thread and appends
 * the items to the activity's list. Message what 0 is the first page, which also reveals the
 * guess-you-like section, and what 1 is a load-more page. Each path then clears the activity flag
 * that PaiedSuccessLoadMoreListener checks before it requests another page.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class PaiedSuccessHandler extends Handler {

	final PaiedSuccessActivity activity;

	PaiedSuccessHandler(PaiedSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		// Dismissed for every message, including errors and a null body, so the spinner never
		// stays up.
		LoadingDialogHelper.dismissLoading();

		switch (msg.what) {

		case 0:
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						PaiedSuccessActivity.Data data = (PaiedSuccessActivity.Data) body.data;
						// A null item list on a success code is treated as a failed load, not as
						// an empty page.
						if (data.data != null) {

							activity.guessLikeView.setVisibility(View.VISIBLE);

							activity.appendArts(data.data,
									data.totalNumber);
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
			// Cleared even when the body is null or the request failed, so load-more can start
			// after any first response.
			activity.firstLoad = false;
			break;

		case 1:
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						PaiedSuccessActivity.Data data = (PaiedSuccessActivity.Data) body.data;
						if (data.data != null) {
							activity.appendArts(data.data,
									data.totalNumber);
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
			// Reset unconditionally so the load-more listener is re-armed, and a failed page is
			// retried by scrolling to the end again.
			activity.loadingMore = false;
			break;

		}
	}
}
