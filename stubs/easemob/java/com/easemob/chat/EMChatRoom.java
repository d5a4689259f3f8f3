// Stand-in for the instant-messaging SDK (com.easemob): a chat room held by the in-memory server.
package com.easemob.chat;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EMChatRoom {
	private final String name;
	final Set<String> members = new CopyOnWriteArraySet<String>();

	EMChatRoom(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
