// Stand-in for the instant-messaging SDK (com.easemob): one chat event and its data.
package com.easemob;

public class EMNotifierEvent {
	public enum Event {
		/** data: the received EMMessage */
		EventNewMessage,
		/** data: List<EMMessage> that reached the user while logged out, given at login */
		EventOfflineMessage,
		EventConversationListChanged
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
