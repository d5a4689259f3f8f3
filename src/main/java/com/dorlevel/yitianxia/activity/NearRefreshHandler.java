/*
 * Stops the nearby screen's pull-to-refresh spinner and re-enables the pull gesture on message 0;
 * other messages are ignored.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

class NearRefreshHandler extends Handler {

	final NearActivity activity;

	NearRefreshHandler(final NearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.refreshLayout != null) {
				activity.refreshLayout.setRefreshing(false);
				activity.refreshLayout.setEnabled(true);
			}

			break;
		default:
			break;
		}
	}
}
