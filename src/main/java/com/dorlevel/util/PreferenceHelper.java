/*
 * Wraps one private SharedPreferences file, yitianxia_sharedata, behind static methods. init must
 * run first: until then reads return "" or 0 and writes are silently dropped. isLoggedIn is
 * derived only from six stored string keys.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceHelper {
	private static Context context;
	private static SharedPreferences preferences;

	public static String getString(String key) {
		if (preferences == null) {
			return "";
		} else {
			return preferences.getString(key, "");
		}
	}


	/**
	 * Only the first call takes effect, and the context it receives stays in a static field for
	 * the life of the process.
	 */
	public static void init(Context context) {
		if (preferences == null) {
			PreferenceHelper.context = context;
			preferences = PreferenceHelper.context.getSharedPreferences(
					"yitianxia_sharedata", Context.MODE_PRIVATE);
		}
	}

	public static void putLong2(String key, long value) {
		if (preferences != null) {
			// commit writes synchronously, so the caller blocks until the file is written.
			preferences.edit().putLong(key, value).commit();
		}
	}

	public static void putString2(String key, String value) {
		if (preferences != null) {
			preferences.edit().putString(key, value).commit();
		}
	}

	public static boolean isLoggedIn() {
		// True only when phone, password, user_id, nickname, shop_state and token are all
		// non-empty; a missing key reads as "" and fails the check.
		return !TextUtils.isEmpty(getString("phone")) && !TextUtils.isEmpty(getString("password"))&& !TextUtils.isEmpty(getString("user_id"))
				&& !TextUtils.isEmpty(getString("nickname")) && !TextUtils.isEmpty(getString("shop_state"))&& !TextUtils.isEmpty(getString("token"));

	}

	public static long getLong(String key) {
		if (preferences == null) {
			return 0;
		} else {
			return preferences.getLong(key, 0);
		}
	}

	/**
	 * Removes every key, so isLoggedIn returns false afterwards. Unlike the other methods it does
	 * not check for null, so init must already have run.
	 */
	public static void clear2() {
		preferences.edit().clear().commit();
	}
}
