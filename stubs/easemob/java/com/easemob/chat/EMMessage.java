// Stand-in for the instant-messaging SDK (com.easemob): a chat message. Sent messages come from
// createSendMessage; a test builds an incoming one with createReceiveMessage + setFrom and hands it to
// EMChatManager.deliverIncoming.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	/** CREATE: not sent yet; INPROGRESS: being sent (or its attachment downloaded). */
	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static final AtomicLong SEQUENCE = new AtomicLong();

	public Direct direct;
	public volatile Status status = Status.CREATE;
	/** Read receipt received (sent messages) or sent (received messages). */
	public boolean isAcked;
	public boolean isDelivered;
	/** Upload or download progress, 0-100. */
	public volatile int progress;

	private final Type type;
	ChatType chatType = ChatType.Chat;
	String msgId;
	long msgTime;
	String from;
	String to;
	MessageBody body;
	int error;
	volatile boolean unread;
	private Map<String, Object> attributes = new HashMap<String, Object>();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		msgTime = System.currentTimeMillis();
		msgId = msgTime + "" + SEQUENCE.incrementAndGet();
		unread = direct == Direct.RECEIVE;
	}

	/** A message from the logged-in user, status CREATE. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** A message to the logged-in user (change with setReceipt); the sender is set with setFrom. */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE);
		message.to = EMChatManager.getInstance().getCurrentUser();
		message.status = Status.SUCCESS;
		return message;
	}

	/** The receiver's copy: same id, time, sender and content, unread. */
	EMMessage received() {
		EMMessage copy = new EMMessage(type, Direct.RECEIVE);
		copy.msgId = msgId;
		copy.msgTime = msgTime;
		copy.chatType = chatType;
		copy.from = from;
		copy.to = to;
		copy.body = body == null ? null : body.received();
		copy.attributes = new HashMap<String, Object>(attributes);
		copy.status = Status.SUCCESS;
		return copy;
	}

	public Type getType() {
		return type;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	/** The receiver: a user name, or a group or chat room id. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	/** The EMError code of the last failed send, 0 if none. */
	public int getError() {
		return error;
	}
}
