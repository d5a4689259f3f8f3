/*
 * Receives the addAttention response on the adapter's handler and dismisses the loading dialog
 * first. Code "0" marks the stored row as followed and redraws the list. Any other code shows the
 * server's message as a toast.
 */
package com.dorlevel.yitianxia.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class AttendHandler2 extends Handler {
	
	final AttendedPersonAdapter adapter;
	
	AttendHandler2(AttendedPersonAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody)msg.obj;
		LoadingDialogHelper.dismissLoading();
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				if ("0".equals(body.base.code)) {
					
					// A missing or out-of-range position, such as a row removed before the reply
					// arrives, ends here and shows a failure toast.
					try {
						int position = (Integer) body.base.params.extras.get("position");
						adapter.persons.get(position).isAttended = true;
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						AppUtils.showToast(adapter.context, R.string.do_fail);
						AppUtils.logException(e);
					}
				} else {
					AppUtils.showToast(adapter.context, body.base.message);
				}
				break;
			default:
				break;
		}
	}

}
