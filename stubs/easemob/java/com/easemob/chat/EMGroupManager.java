// Stand-in for the instant-messaging SDK (com.easemob): groups on the in-memory IM server. The app makes no
// groups; a test or the start command makes one as the server would:
//   EMGroupManager.createGroup("group1", "藏家群", "13800000001", "13800000002");
// Messages with ChatType.GroupChat to "group1" then reach its other members (see EMChatManager).
package com.easemob.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();
	static final Map<String, EMGroup> GROUPS = new ConcurrentHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public static void createGroup(String groupId, String groupName, String... members) {
		GROUPS.put(groupId, new EMGroup(groupName, members));
	}

	/** The groups live in the server's memory: nothing to load. */
	public void loadAllGroups() {
	}

	/** The group, null if unknown. */
	public EMGroup getGroup(String groupId) {
		return GROUPS.get(groupId);
	}
}
