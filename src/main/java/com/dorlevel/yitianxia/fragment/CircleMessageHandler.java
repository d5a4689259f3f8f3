/*
 * Before reading the reply, it always stops the refresh indicator and clears loading. empty is set
 * true on a failed code or missing data and false on success.
 */
package com.dorlevel.yitianxia.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.YtxMessage;

/**
 * Reply of "circleNews" (what 0): fills the four rows @me, comments, praises and forwards (types
 * "2" to "5") with their unread counts. The rows are made again when they were removed on logout.
 */
class CircleMessageHandler extends Handler {
	final CircleMessageFragment fragment;

	CircleMessageHandler(CircleMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The refresh layout can be null when the fragment's view has not been made, so it is
		// skipped then.
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.setRefreshing(false);
			fragment.refreshLayout.setEnabled(true);
		}
		fragment.loading = false;
		ResponseBody body = (ResponseBody) msg.obj;
		if ("0".equals(body.base.code)) {
			CircleMessageFragment.CircleMessage data = (CircleMessageFragment.CircleMessage) body.data;
			if (data != null) {
				// Rows are built only when the list is empty, in type order "2" to "5", to match
				// the order of counts below.
				if (fragment.messages.isEmpty()) {
					for (int type = 2; type <= 5; type++) {
						YtxMessage message = new YtxMessage();
						message.type = String.valueOf(type);
						fragment.messages.add(message);
					}
				}
				// Index i fills row i: counts[0] goes to the type "2" row, and counts[3] to type
				// "5".
				String[] counts = { data.callMeUnreadNum, data.commontUnreadNum, data.goodUnreadNum,
						data.fowardUnreadNum };
				for (int i = 0; i < counts.length; i++) {
					// An empty or null count shows as "0".
					fragment.messages.get(i).unreadCount = TextUtils.isEmpty(counts[i]) ? "0" : counts[i];
				}
				fragment.empty = false;
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.empty = true;
				AppUtils.showToast(fragment.activity, R.string.load_data_fail);
			}
		} else {
			fragment.empty = true;
			AppUtils.showToast(fragment.activity, body.base.message);
		}
	}
}
