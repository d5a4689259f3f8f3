// Stand-in for the instant-messaging SDK (com.easemob): base of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
	/** The body the receiver's copy of a message carries. */
	abstract MessageBody received();
}
