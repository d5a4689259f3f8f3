/*
 * Background thread that waits 600 ms and then broadcasts the publish-success action through the
 * application instance. WriteMicroblogHandler starts it just before finishing the writing screen.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.YTXApplication;

/**
 * 发布延迟线程
 */
class PublishDelayThread extends Thread {
	final WriteMicroblogActivity activity;

	PublishDelayThread(WriteMicroblogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			// If the sleep is interrupted, the exception is logged and the broadcast is still
			// sent.
			Thread.currentThread().sleep(600L);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		YTXApplication
				.getInstance()
				.sendBroadcast(
						new Intent(
								"com.dorlevel.yitianxia.action.publish_microblog_success"));
	}
}
