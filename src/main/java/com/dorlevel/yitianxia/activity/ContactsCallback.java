/*
 * Turns the contact usernames fetched by the chat SDK into a map of User objects. Each real
 * contact gets its sort letter from MainActivity.assignSortLetter, and four fixed entries are
 * added for the special list rows. The map is stored in memory on YTXApplication and saved to the
 * database through ContactDao. Afterwards the contacts-synced flag is set, and onAllSynced is
 * called if the connection step is already synced, mirroring ConnectCallback. An error only clears
 * the flag.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Context;

import com.easemob.EMValueCallBack;
import com.easemob.util.EMLog;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.AppSession;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YTXApplication;
import com.dorlevel.yitianxia.dao.ContactDao;
import com.dorlevel.yitianxia.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContactsCallback implements EMValueCallBack {
	@Override
	public void onSuccess(Object value) {
		handleContacts((List<String>) value);
	}

	@Override
	public void onError(int error, String errorMsg) {
		AppSession.getInstance().setContactsSynced(false);
	}

	/**
	 * Expects a non-null list; an empty list still produces a map holding the four special
	 * entries.
	 */
	public void handleContacts(List<String> contactList) {
		Context context = AppSession.getInstance().getContext();
		AppUtils.logMessage("----------------" + contactList.toString());
		EMLog.a("roster", "contacts size: " + contactList.size());
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : contactList) {
			User user = new User();
			user.setUsername(username);
			MainActivity.assignSortLetter(username, user);
			// The map is keyed by username, so a duplicate name in the list collapses to a single
			// User.
			userlist.put(username, user);
		}

		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = context.getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		// The fixed entries are put after the loop, so a real contact with the same username as a
		// fixed key is replaced by the special entry.
		userlist.put("item_new_friends", newFriends);
		// 添加"聊天室"
		User chatRoomItem = new User();
		String strChatroom = context.getString(R.string.chat_room);

		chatRoomItem.setUsername("item_chatroom");
		chatRoomItem.setNick(strChatroom);
		chatRoomItem.setAvatar("");
		userlist.put("item_chatroom", chatRoomItem);

		// 添加"聊天机器人"
		User robotcat = new User();
		String strRobot = context.getString(R.string.robot_chat);
		robotcat.setUsername("item_robots");
		robotcat.setNick(strRobot);
		robotcat.setAvatar("");
		userlist.put("item_robots", robotcat);

		// 添加"群聊"
		User groupUser = new User();
		String strGroup = context.getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setAvatar("");
		userlist.put("item_groups", groupUser);

		// 存入内存
		YTXApplication.getInstance().setContactList(userlist);
		// 存入db
		final ContactDao dao = new ContactDao(context);
		// The DAO receives a new list of the map's values, in HashMap iteration order rather than
		// sort order.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContacts(users);
		AppSession.getInstance().setContactsSynced(true);
		if (AppSession.getInstance().isConnectSynced()) {
			AppSession.getInstance().onAllSynced();
		}
	}
}
