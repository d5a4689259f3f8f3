/*
 * Applies server replies for the collected-shops list: message 0 is a first load or refresh that
 * replaces the adapter contents, and message 1 is a next page appended to them. Each path clears
 * the activity's matching busy flag, refreshing or loadingMore.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class MyCollectedShopListHandler extends Handler {
	final MyCollectedShopListActivity activity;

	MyCollectedShopListHandler(final MyCollectedShopListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;

		switch (msg.what) {
		case 0:
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						MyCollectedShopListActivity.Data data = (MyCollectedShopListActivity.Data) body.data;
						if (data.data != null) {
							// An empty first page hides the list, shows the empty view and returns
							// early, so it resets the refresh state itself instead of reaching the
							// shared reset below.
							if (data.data.size() == 0) {
								if (activity.refreshLayout != null) {
									activity.refreshLayout.setRefreshing(false);
									activity.refreshLayout.setEnabled(true);
								}
								activity.refreshLayout.setVisibility(View.GONE);
								activity.emptyView.setVisibility(View.VISIBLE);

								activity.refreshing = false;

								return;
							}

							// Clearing before onDataLoaded makes a refresh replace the old items
							// rather than add to them.
							activity.adapter.clear();
							activity.onDataLoaded(data.data, data.totalNumber);
							// The scroll listener is set only after a non-empty first load.
							activity.listView.setOnScrollListener(activity.self);
						} else {
							AppUtils.showToast(activity.self, R.string.load_data_fail);
						}
					} catch (Exception e) {
						AppUtils.showToast(activity.self, R.string.load_data_fail);
						AppUtils.logException(e);
					}
				} else {
					AppUtils.showToast(activity.self, body.base.message);
				}
			}

			// Reached after success, a server error, a caught exception or a null body alike.
			if (activity.refreshLayout != null) {
				activity.refreshLayout.setRefreshing(false);
				activity.refreshLayout.setEnabled(true);
			}
			activity.refreshing = false;

			break;
		case 1:
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						MyCollectedShopListActivity.Data data = (MyCollectedShopListActivity.Data) body.data;
						if (data.data != null) {
							activity.onDataLoaded(data.data, data.totalNumber);
						} else {
							AppUtils.showToast(activity.self, R.string.load_data_fail);
						}
					} catch (Exception e) {
						AppUtils.showToast(activity.self, R.string.load_data_fail);
						AppUtils.logException(e);
					}
				} else {
					AppUtils.showToast(activity.self, body.base.message);
				}
			}

			activity.loadingMore = false;

			break;
		default:
			break;
		}
	}
}
