/*
 * Handles list replies for ReceivedAtListActivity on the main thread, closing the loading dialog
 * first. Message 0 is a full load or refresh: it clears the adapter, hands a non-empty page and
 * its total count to onDataLoaded, then stops the refresh control and clears loading. Message 1 is
 * a further page: it goes to onDataLoaded without clearing, and loadingMore is reset afterwards.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ReceivedAtListHandler extends Handler {
	final ReceivedAtListActivity activity;

	ReceivedAtListHandler(ReceivedAtListActivity activity) {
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
						ReceivedAtListActivity.Data data = (ReceivedAtListActivity.Data) body.data;
						if (data.data != null) {
							activity.adapter.clear();
							if (!data.data.isEmpty()) {
								// The scroll listener is attached only after a non-empty first
								// page, so scroll callbacks reach the activity only once there is
								// a list to scroll.
								activity.onDataLoaded(data.data, data.totalNumber);
								activity.listView
										.setOnScrollListener(activity.self);
							} else {
								AppUtils.showToast(activity.self,
										R.string.no_msg);
								// Redraws the list, which the clear above has emptied.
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
			// Reached on every reply outcome, including a null body or a caught exception, so the
			// spinner stops and a new pull is accepted.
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
						ReceivedAtListActivity.Data data = (ReceivedAtListActivity.Data) body.data;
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
			// Reset on every reply outcome so that another page can be requested.
			activity.loadingMore = false;
			break;
		default:
		}
	}
}
