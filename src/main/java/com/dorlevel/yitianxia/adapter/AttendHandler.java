/*
 * Handles the follow reply: it hides the loading dialog, and on code "0" marks the contact at the
 * echoed position as followed, refreshes the list and notifies the listener.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class AttendHandler extends Handler {

	final ContactAdapter adapter;

	AttendHandler(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;
		LoadingDialogHelper.dismissLoading();
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Any other code, null included, shows the server's message instead.
			if (!"0".equals(body.base.code)) {
				AppUtils.showToast(adapter.context, body.base.message);
				break;
			}
			try {
				// A missing position or an index outside contacts throws and falls to the catch
				// below.
				int position = (Integer) body.base.params.extras.get("position");
				adapter.contacts.get(position).isAttended = true;
				adapter.notifyDataSetChanged();
				if (adapter.listener != null) {
					adapter.listener.onAttended();
				}
			} catch (Exception e) {
				AppUtils.showToast(adapter.context, R.string.do_fail);
				AppUtils.logException(e);
			}
			break;
		}
	}

}
