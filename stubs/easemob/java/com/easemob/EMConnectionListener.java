// Stand-in for the instant-messaging SDK (com.easemob): connection state listener.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	/** error: one of the EMError codes, e.g. EMError.CONNECTION_CONFLICT or EMError.USER_REMOVED. */
	void onDisconnected(int error);
}
