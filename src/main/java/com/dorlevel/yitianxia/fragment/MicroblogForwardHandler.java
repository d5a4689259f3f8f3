/*
 * Applies forward-list responses to a MicroblogForwardFrgment on the handler's thread. Message
 * what 0 is a refresh that replaces the list, and what 1 is a page load that appends to it. A
 * response with code "0" passes its list and total to onForwardsLoaded, and any other code shows
 * the server's message. Afterwards the fragment's refreshing or loadingMore flag is cleared
 * whatever the outcome, so a later request can begin.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class MicroblogForwardHandler extends Handler {
	final MicroblogForwardFrgment fragment;

	MicroblogForwardHandler(MicroblogForwardFrgment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		switch (msg.what) {
		case 0:// 刷新结果
		{
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						// A null body.data, or a payload of another type, throws inside this block
						// and ends in the catch, which shows the load-failure toast.
						MicroblogForwardFrgment.Data data = (MicroblogForwardFrgment.Data) body.data;
						if (data.data != null) {
							// Clearing before onForwardsLoaded makes a refresh replace rows
							// instead of adding to them. The scroll listener is attached only
							// after a successful refresh, so paging starts once the first page is
							// in.
							fragment.adapter.clear();
							fragment.onForwardsLoaded(data.data, data.totalNumber);
							fragment.listView.setOnScrollListener(fragment.self);
						} else {
							AppUtils.showToast(fragment.activity, R.string.load_data_fail);
						}
					} catch (Exception e) {
						AppUtils.showToast(fragment.activity, R.string.load_data_fail);
						AppUtils.logException(e);
					}
				} else {
					AppUtils.showToast(fragment.activity, body.base.message);
				}
			}
			fragment.refreshing = false;
			break;
		}
		case 1:// 加载更多的转发数据
		{
			if (body != null) {
				if ("0".equals(body.base.code)) {
					try {
						MicroblogForwardFrgment.Data data = (MicroblogForwardFrgment.Data) body.data;
						if (data.data != null) {
							fragment.onForwardsLoaded(data.data, data.totalNumber);
						} else {
							AppUtils.showToast(fragment.activity, R.string.load_data_fail);
						}
					} catch (Exception e) {
						AppUtils.showToast(fragment.activity, R.string.load_data_fail);
						AppUtils.logException(e);
					}
				} else {
					AppUtils.showToast(fragment.activity, body.base.message);
				}
			}
			fragment.loadingMore = false;
			break;
		}
		}
	}
}
