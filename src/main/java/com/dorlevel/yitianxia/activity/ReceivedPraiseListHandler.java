/*
 * Handles list replies for ReceivedPraiseListActivity on the main thread, closing the loading
 * dialog first. Message 0 is a full load or refresh that clears the adapter, hands a non-empty
 * page and its total count to onDataLoaded, and then resets the refresh control and loading flag.
 * Message 1 hands a further page to onDataLoaded without clearing and resets loadingMore.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ReceivedPraiseListHandler extends Handler {
	final ReceivedPraiseListActivity activity;

	ReceivedPraiseListHandler(ReceivedPraiseListActivity activity) {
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
						ReceivedPraiseListActivity.Data data = (ReceivedPraiseListActivity.Data) body.data;
						if (data.data != null) {
							// Emptied first, so a refresh that returns no items shows an empty
							// list together with the no_msg toast.
							activity.adapter.clear();
							if (!data.data.isEmpty()) {
								activity.onDataLoaded(data.data, data.totalNumber);
								// The activity becomes the scroll listener only after a first page
								// with items has been loaded.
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
			// Executed after any reply, even a null body or a caught exception, so the spinner
			// stops and refresh becomes available again.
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
						ReceivedPraiseListActivity.Data data = (ReceivedPraiseListActivity.Data) body.data;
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
			// Cleared on every reply outcome so that the next page can be requested.
			activity.loadingMore = false;
			break;
		default:
		}
	}

}
