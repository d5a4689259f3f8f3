/*
 * Receives the result of sending the ship-now chat message and moves the follow-up work to the
 * main thread with runOnUiThread. A failure logs its code and text and then shows a toast; a
 * success shows a toast and records the notice through the shared BlockListDao.
 */
package com.dorlevel.yitianxia.adapter;

import com.easemob.EMCallBack;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.dao.BlockListDao;

class NotifyCallBack implements EMCallBack{
	final NotifySendOutListener parent;
	private final BlockListDao dao;
	NotifyCallBack(NotifySendOutListener parent,BlockListDao dao){
		this.parent=parent;
		this.dao=dao;
	}
	@Override
	public void onError(int arg0, String arg1) {
		AppUtils.logMessage("arg0:"+arg0+",arg1:"+arg1);
		parent.adapter.activity.runOnUiThread(new NotifyFailRunnable(this));
	}
	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void onProgress(int arg0, String arg1) {
		
	}
	@Override
	public void onSuccess() {
		parent.adapter.activity.runOnUiThread(new NotifySuccessRunnable(this, dao));
	}
}
