/*
 * Background thread that, after a 600 ms pause, broadcasts a microblog's new praise state with its
 * id and list position, and when either refresh flag is set also broadcasts a microblog list
 * refresh request.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.YTXApplication;

class MicroblogPraiseSyncThread extends Thread {

	final MicroblogDetailActivity activity;
	private String id;
	private int position;
	private boolean praiseState;
	private boolean refreshList;
	private boolean refreshAll;

	public MicroblogPraiseSyncThread(final MicroblogDetailActivity activity, final String id,
			final int position, final boolean praiseState, final boolean refreshList,
			final boolean refreshAll) {
		super();
		this.activity = activity;
		this.id = id;
		this.position = position;
		this.praiseState = praiseState;
		this.refreshList = refreshList;
		this.refreshAll = refreshAll;
	}

	@Override
	public void run() {
		super.run();

		try {
			Thread.currentThread();
			// An interrupted or failed sleep is only logged; the broadcasts are still sent.
			Thread.sleep(600);
		} catch (Exception e) {
			AppUtils.logException(e);
		}

		YTXApplication.getInstance()
				.sendBroadcast(
						new Intent("com.dorlevel.yitianxia.action.sync_microblog_praise_state")
								.putExtra("id", id).putExtra("position", position)
								.putExtra("microblog_praise_state", praiseState));

		// Either flag alone triggers the one refresh broadcast; the two are not told apart here.
		if (refreshList || refreshAll) {
			YTXApplication.getInstance().sendBroadcast(
					new Intent("com.dorlevel.yitianxia.action.microblog_list_refresh"));
		}
	}

}
