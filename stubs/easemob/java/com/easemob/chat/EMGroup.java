// Stand-in for the instant-messaging SDK (com.easemob): a group held by the in-memory server.
package com.easemob.chat;

import java.util.Arrays;
import java.util.List;

public class EMGroup {
	private final String groupName;
	final List<String> members;

	EMGroup(String groupName, String[] members) {
		this.groupName = groupName;
		this.members = Arrays.asList(members);
	}

	public String getGroupName() {
		return groupName;
	}
}
