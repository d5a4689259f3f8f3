// Stand-in for the push SDK (com.baidu.android.pushservice): base of the app's push receiver. It turns the
// bind broadcast of PushManager.startWork into onBind; this stand-in pushes no messages, notifications or tags.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// This stub treats every RECEIVE broadcast as a bind result. The real SDK also routes tag
		// and unbind results through this action, to onSetTags, onDelTags, onListTags and
		// onUnbind.
		if (PushManager.ACTION_RECEIVE.equals(intent.getAction())) {
			onBind(context, intent.getIntExtra(PushManager.EXTRA_ERROR, 0),
					intent.getStringExtra(PushManager.EXTRA_APP_ID), intent.getStringExtra(PushManager.EXTRA_USER_ID),
					intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID),
					intent.getStringExtra(PushManager.EXTRA_REQUEST_ID));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);
}
