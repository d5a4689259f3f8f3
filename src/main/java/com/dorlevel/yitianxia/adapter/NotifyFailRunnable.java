/*
 * Shows the generic failure toast on the activity reached through the callback and listener chain.
 */
package com.dorlevel.yitianxia.adapter;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;

class NotifyFailRunnable implements Runnable{
	final NotifyCallBack parent;

	NotifyFailRunnable(NotifyCallBack parent){
		this.parent=parent;
	}
	@Override
	public void run() {
		AppUtils.showToast(parent.parent.adapter.activity, R.string.do_fail);
	}
}
