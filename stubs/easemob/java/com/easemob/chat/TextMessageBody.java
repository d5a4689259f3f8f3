// Stand-in for the instant-messaging SDK (com.easemob): text message body.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	MessageBody received() {
		return this;
	}
}
