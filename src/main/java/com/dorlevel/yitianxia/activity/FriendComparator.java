/*
 * Orders friends by header, placing a friend with a null or empty header first. Non-empty headers
 * are compared with String.compareTo, so the order is case-sensitive.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;

import com.dorlevel.yitianxia.pojo.Friend;

import java.util.Comparator;

class FriendComparator implements Comparator<Friend> {
	final FriendListHandler handler;

	FriendComparator(FriendListHandler friendListHandler) {
		handler = friendListHandler;
	}

	public int compare(Friend o1, Friend o2) {
		if (TextUtils.isEmpty(o1.header)) {
			return TextUtils.isEmpty(o2.header) ? 0 : -1;
		} else {
			return o1.header.compareTo(o2.header);
		}
	}
}
