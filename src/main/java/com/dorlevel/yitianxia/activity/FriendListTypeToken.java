/*
 * Gson type token capturing the generic type List<Friend>, so a JSON array can be parsed into
 * friends.
 */
package com.dorlevel.yitianxia.activity;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.Friend;

import java.util.List;

class FriendListTypeToken extends
		TypeToken<List<Friend>> {
	final FriendListActivity activity;

	FriendListTypeToken(FriendListActivity friendListActivity) {
		activity = friendListActivity;
	}

}
