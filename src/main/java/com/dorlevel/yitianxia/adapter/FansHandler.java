/*
 * Handles the reply to a follow request. It first dismisses the loading dialog. For message 0 with
 * code "0", it marks the Fans at the returned position as attended and refreshes the list. It then
 * broadcasts an add_attend intent carrying an AttendedPerson copied from the returned fan. Any
 * other code shows the server's message as a toast.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.AttendedPerson;
import com.dorlevel.yitianxia.pojo.Fans;

class FansHandler extends Handler {
	final FansAdapter adapter;
	FansHandler(FansAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		ResponseBody rb = (ResponseBody) msg.obj;

		LoadingDialogHelper.dismissLoading();

		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			if ("0".equals(rb.base.code)) {
				try {
					// The position comes from the extras set by AttendClickListener2. If it is
					// missing or out of range, the exception is caught below and the do_fail toast
					// is shown.
					int position = (Integer) rb.base.params.extras
							.get("position");
					Fans attended = adapter.fans.get(position);
					attended.isAttended = true;
					adapter.notifyDataSetChanged();

					// This inner try means a failure while building the broadcast is only logged.
					// The row stays marked, and no failure toast is shown.
					try {
						final Fans fan = (Fans) rb.base.params.extras
								.get("fans");
						if (fan != null) {
							AttendedPerson ap = new AttendedPerson();
							ap.id = fan.id;
							ap.phone = fan.phone;
							ap.head_img = fan.head_img;
							ap.nickname = fan.nickname;
							ap.authentication_state = fan.authentication_state;
							ap.signature = fan.signature;
							ap.isAttended = true;
							adapter.context.sendBroadcast(new Intent(
									"com.dorlevel.yitianxia.action.add_attend")
									.putExtra("ap", ap));
						}
					} catch (Exception e) {
						AppUtils.logException(e);
					}
				} catch (Exception e) {
					AppUtils.showToast(adapter.context, R.string.do_fail);
					AppUtils.logException(e);
				}
			} else {
				AppUtils.showToast(adapter.context, rb.base.message);
			}
			break;
		}
	}
}
