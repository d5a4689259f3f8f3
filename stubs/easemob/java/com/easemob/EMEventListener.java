// Stand-in for the instant-messaging SDK (com.easemob): listener of chat events (new messages...).
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
