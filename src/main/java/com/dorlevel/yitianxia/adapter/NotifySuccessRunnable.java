/*
 * Runs on the main thread once a ship-now notice has been sent. It shows the success toast and
 * then records the notice for this order in the DAO.
 */
package com.dorlevel.yitianxia.adapter;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.dao.BlockListDao;

class NotifySuccessRunnable implements Runnable{
	final NotifyCallBack parent;
	private final BlockListDao dao;
	NotifySuccessRunnable(NotifyCallBack parent,BlockListDao dao){
		this.parent=parent;
		this.dao=dao;
	}
	@Override
	public void run() {
		AppUtils.showToast(parent.parent.adapter.activity, R.string.notify_success);
		// From now on, shouldNotify is checked against this order id.
		dao.saveNotifyTime(parent.parent.orderId);
	}
}
