// Stand-in for the instant-messaging SDK (com.easemob): the messages exchanged with one user, group or chat
// room. The conversation keeps its whole history ("the local database") and a loaded part, a tail of it:
// getAllMessages() is the loaded part, loadMoreMsgFromDB puts older messages at its front, and
// EMChatManager.loadAllConversations() cuts it back to the newest LOADED messages.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	static final int LOADED = 20;

	private final String userName;
	private final EMConversationType type;
	private final List<EMMessage> history = new CopyOnWriteArrayList<EMMessage>();
	private final List<EMMessage> loaded = new CopyOnWriteArrayList<EMMessage>();

	EMConversation(String userName, EMConversationType type) {
		this.userName = userName;
		this.type = type;
	}

	/** Appends the message unless it is already here. */
	public synchronized void addMessage(EMMessage message) {
		if (!history.contains(message)) {
			history.add(message);
			loaded.add(message);
		}
	}

	/** The loaded messages, oldest first (a live list). */
	public List<EMMessage> getAllMessages() {
		return loaded;
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage message = find(msgId);
		history.remove(message);
		loaded.remove(message);
	}

	/** The loaded message at index; it counts as read from now on. */
	public EMMessage getMessage(int index) {
		EMMessage message = loaded.get(index);
		message.unread = false;
		return message;
	}

	/** Loads up to size messages older than startMsgId, puts them at the front of getAllMessages() and returns them. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int size) {
		int end = history.indexOf(find(startMsgId));
		List<EMMessage> older = new ArrayList<EMMessage>(history.subList(Math.max(0, end - size), Math.max(0, end)));
		loaded.addAll(0, older);
		return older;
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int size) {
		return loadMoreMsgFromDB(startMsgId, size);
	}

	synchronized void reload() {
		loaded.clear();
		loaded.addAll(history.subList(Math.max(0, history.size() - LOADED), history.size()));
	}

	EMMessage find(String msgId) {
		for (EMMessage message : history) {
			if (message.msgId.equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	/** The other user's name, or the group or chat room id. */
	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : history) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public void markAllMessagesAsRead() {
		for (EMMessage message : history) {
			message.unread = false;
		}
	}

	/** Number of messages in the whole history. */
	public int getMsgCount() {
		return history.size();
	}

	public EMMessage getLastMessage() {
		return history.isEmpty() ? null : history.get(history.size() - 1);
	}
}
