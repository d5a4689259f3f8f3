/*
 * Static helpers for account tests: whether a view is visible, the bare class name of the next
 * started activity, and a stub-server user looked up by phone.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorlevel.AppTestBase;

import stubserver.ApiServer;
import stubserver.Store;

/** Screen helpers for the account tests. */
abstract class AccountTestBase extends AppTestBase {

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String nextClass(Activity a) {
		Intent intent = nextStarted(a);
		// Strips everything up to the last dot, so ".activity.LoginActivity" gives
		// "LoginActivity"; null when nothing was started.
		return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	static Store.User user(String phone) {
		for (Store.User u : ApiServer.store().users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		// No stored user has that phone.
		return null;
	}
}
