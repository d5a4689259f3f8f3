/*
 * Replies arrive as ResponseBody in msg.obj. A null body or a non-"0" code never touches the list,
 * but the busy flag for that request kind is always cleared at the end, so a failed reply does not
 * block the next request.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

/**
 * Handles the followed-person pages. Message 0 is the first page that replaces the list and
 * reports the total to the host, message 1 appends another page.
 */
class AttendedPersonHandler extends Handler {
	final AttendedPersonFragment fragment;

	AttendedPersonHandler(AttendedPersonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody rb = (ResponseBody) msg.obj;
		if (rb != null) {
			if ("0".equals(rb.base.code)) {
				try {
					AttendedPersonFragment.Data data = (AttendedPersonFragment.Data) rb.data;
					if (msg.what == 0) {
						// The list is cleared before onPageLoaded, so the first page replaces the
						// old rows instead of adding to them.
						fragment.adapter.clear();
					}
					fragment.onPageLoaded(data.data, data.totalNumber);
					if (msg.what == 0) {
						// Scroll-driven paging is attached only after a first page succeeds, so no
						// further page is requested before it.
						fragment.listView.setOnScrollListener(fragment.self);
						if (fragment.callback != null) {
							fragment.callback.onTotalNumberChanged(data.totalNumber);
						}
					}
				} catch (Exception e) {
					AppUtils.showToast(fragment.activity, R.string.load_data_fail);
					AppUtils.logException(e);
				}
			} else {
				AppUtils.showToast(fragment.activity, rb.base.message);
			}
		}
		// Message 0 always releases initialLoading and other messages release loadingMore,
		// whatever the outcome.
		if (msg.what == 0) {
			fragment.initialLoading = false;
		} else {
			fragment.loadingMore = false;
		}
	}
}
