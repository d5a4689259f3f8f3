/*
 * Handles list replies for ReceivedCommentListActivity on the main thread, closing the loading
 * dialog first. Message 0 replaces the list: the adapter is cleared, a non-empty page and its
 * total count go to onDataLoaded, and the refresh control and loading flag are reset at the end.
 * Message 1 adds a later page through onDataLoaded without clearing, then resets loadingMore.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ReceivedCommentListHandler extends Handler {
	final ReceivedCommentListActivity activity;

	ReceivedCommentListHandler(ReceivedCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		LoadingDialogHelper.dismissLoading();
		switch (msg.what) {
		case 0:
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						ReceivedCommentListActivity.Data data = (ReceivedCommentListActivity.Data) body.data;
						if (data.data != null) {
							// Clearing happens even when the new page is empty, so stale comments
							// do not stay on screen after a refresh.
							activity.adapter.clear();
							if (!data.data.isEmpty()) {
								activity.onDataLoaded(data.data, data.totalNumber);
								// Scroll callbacks are hooked up only once a non-empty first page
								// exists.
								activity.listView
										.setOnScrollListener(activity.self);
							} else {
								AppUtils.showToast(activity.self,
										R.string.no_msg);
								activity.adapter.notifyDataSetChanged();
							}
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
			// Runs whatever the reply held, even a null body or a caught exception, so the spinner
			// stops and the refresh gesture is enabled again.
			if (activity.refreshLayout != null) {
				activity.refreshLayout.setRefreshing(false);
				activity.refreshLayout.setEnabled(true);
			}
			activity.loading = false;
			break;
		case 1:
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						ReceivedCommentListActivity.Data data = (ReceivedCommentListActivity.Data) body.data;
						if (data.data != null) {
							activity.onDataLoaded(data.data, data.totalNumber);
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
			// Cleared on every reply outcome, so a failed page does not block the next request.
			activity.loadingMore = false;
			break;
		default:
		}
	}
}
