/*
 * Bumps the visible follow count on the user's own home page when the add-attend broadcast
 * arrives, so the number updates without reloading the profile.
 */
package com.dorlevel.yitianxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;

class AttendBroadcastReceiver extends BroadcastReceiver {

	final PersonalHomeActivity activity;

	AttendBroadcastReceiver(PersonalHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the owner's page reacts. Other actions and other people's pages are ignored.
		if (activity.isSelf && intent != null
				&& "com.dorlevel.yitianxia.action.add_attend".equals(intent.getAction())) {
			try {
				TextView countView;
				// The follow count sits at index 1 when shop_state is 3, because
				// PersonalHomeHandler puts the artwork tab at index 0 for shops. Otherwise it sits
				// at index 0.
				if (activity.info.shop_state == 3) {
					countView = activity.countViews[1];
				} else {
					countView = activity.countViews[0];
				}

				// A non-numeric count text throws here, and the exception is only logged, so the
				// displayed count stays as it was.
				long count = Long.parseLong(countView.getText().toString().trim());
				count++;
				countView.setText(count + "");
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
	}
}
