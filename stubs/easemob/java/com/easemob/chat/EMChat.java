// Stand-in for the instant-messaging SDK (com.easemob): start-up of the SDK.
package com.easemob.chat;

import android.content.Context;
import com.easemob.util.o;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	public static EMChat getInstance() {
		return INSTANCE;
	}

	/** Keeps the application context: the SDK's files (chat images) go under its files folder. */
	public void init(Context context) {
		o.init(context.getApplicationContext());
	}
}
