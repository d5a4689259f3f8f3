/*
 * Replies arrive as ResponseBody in msg.obj. Whatever the outcome, the flag for the request kind
 * is cleared at the end: refreshing for message 0, loadingMore for the rest.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

/**
 * Handles the fans pages. Message 0 is the first page, after which paging is enabled; message 1
 * appends another page.
 */
class FansHandler extends Handler {
	final FansFragment fragment;

	FansHandler(FansFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody rb = (ResponseBody) msg.obj;
		if (rb != null) {
			if ("0".equals(rb.base.code)) {
				try {
					FansFragment.Data data = (FansFragment.Data) rb.data;
					// Both first and later pages go through onFansLoaded with the server's total.
					fragment.onFansLoaded(data.data, data.totalNumber);
					if (msg.what == 0) {
						// The scroll listener that drives paging is attached only after a first
						// page succeeds.
						fragment.listView.setOnScrollListener(fragment.self);
					}
				} catch (Exception e) {
					AppUtils.showToast(fragment.activity, R.string.load_data_fail);
					AppUtils.logException(e);
				}
			} else {
				AppUtils.showToast(fragment.activity, rb.base.message);
			}
		}
		// Clearing the flag even when rb is null or the code fails lets the user try again.
		if (msg.what == 0) {
			fragment.refreshing = false;
		} else {
			fragment.loadingMore = false;
		}
	}
}
