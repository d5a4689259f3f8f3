// Stand-in for the push SDK (com.baidu.android.pushservice). There is no push server: startWork "binds" at
// once and broadcasts the bind result to the app's own package, where the app's PushMessageReceiver
// (declared in the manifest with an intent-filter for ACTION_RECEIVE) gets onBind(...) with error code 0.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import java.util.UUID;

public class PushManager {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_APP_ID = "app_id";
	static final String EXTRA_USER_ID = "user_id";
	static final String EXTRA_CHANNEL_ID = "channel_id";
	static final String EXTRA_REQUEST_ID = "request_id";
	/** This device's ids on the push server, the same for every bind of the process. */
	private static final String USER_ID = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
	private static final String CHANNEL_ID = String.valueOf(Math.abs(USER_ID.hashCode()));

	/** loginType 0: bind with an API key; an empty key fails (error code 10001). */
	public static void startWork(Context context, int loginType, String apiKey) {
		boolean ok = apiKey != null && !apiKey.isEmpty();
		Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra(EXTRA_ERROR, ok ? 0 : 10001)
				.putExtra(EXTRA_APP_ID, ok ? String.valueOf(Math.abs(apiKey.hashCode())) : null)
				.putExtra(EXTRA_USER_ID, ok ? USER_ID : null)
				.putExtra(EXTRA_CHANNEL_ID, ok ? CHANNEL_ID : null)
				.putExtra(EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}
}
