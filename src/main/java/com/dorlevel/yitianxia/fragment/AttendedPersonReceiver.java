package com.dorlevel.yitianxia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.yitianxia.pojo.AttendedPerson;

/**
 * add_attend (a fan was followed back, extra "ap"): the own list gets the person on top.
 * attended_person (follows added elsewhere): the list reloads from page 1.
 */
class AttendedPersonReceiver extends BroadcastReceiver {
	final AttendedPersonFragment fragment;

	AttendedPersonReceiver(AttendedPersonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.dorlevel.yitianxia.action.add_attend".equals(intent.getAction())) {
			AttendedPerson ap = (AttendedPerson) intent.getSerializableExtra("ap");
			if (fragment.isSelf && ap != null) {
				fragment.adapter.addPersonToTop(ap);
			}
		} else if ("com.dorlevel.yitianxia.action.attended_person".equals(intent.getAction())) {
			fragment.initialLoading = true;
			fragment.pageNumber = 1;
			fragment.requestPage(fragment.handler.obtainMessage(0));
		}
	}
}
