/*
 * Handles list replies for ReceivedForwardListActivity on the main thread, after closing the
 * loading dialog. Message 0 is the first load or a refresh: it clears the adapter, passes a
 * non-empty page and its total count to onDataLoaded, and resets the refresh control and loading
 * flag. Message 1 is a later page passed to onDataLoaded without clearing, after which loadingMore
 * is reset.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ReceivedForwardListHandler extends Handler {
	final ReceivedForwardListActivity activity;

	ReceivedForwardListHandler(ReceivedForwardListActivity activity) {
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
						ReceivedForwardListActivity.Data data = (ReceivedForwardListActivity.Data) body.data;
						if (data.data != null) {
							// Cleared before checking for emptiness, so an empty refresh leaves an
							// empty list rather than the previous one.
							activity.adapter.clear();
							if (!data.data.isEmpty()) {
								activity.onDataLoaded(data.data, data.totalNumber);
								// Attached only after a non-empty first page, so scrolling does
								// not reach the activity while the list is empty.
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
			// Reached for any reply, including a null body, so the spinner stops and
			// pull-to-refresh is re-enabled.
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
						ReceivedForwardListActivity.Data data = (ReceivedForwardListActivity.Data) body.data;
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
			// Reset whatever the outcome so that a further page request is allowed.
			activity.loadingMore = false;
			break;
		default:
		}
	}

}
