/*
 * Receives SDK callbacks for the session. Each new-message event is handed to the session's
 * notifier with its data cast to EMMessage. A disconnect caused by a login elsewhere or by a
 * removed account becomes an app broadcast. Other events, other disconnect codes and onConnected
 * are ignored.
 */
package com.dorlevel.yitianxia;

import android.content.Intent;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

/**
 * 会话的全局监听：新消息交给提醒，账号在别处登录或被移除时发广播，并持有Toast广播接收者
 */
class ToastReceiverHost implements EMEventListener, EMConnectionListener {
	final AppSession helper;

	ToastReceiverHost(AppSession helper) {
		this.helper = helper;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			helper.getInviteNotifier().onMessage((EMMessage) event.getData());
		}
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected(int error) {
		if (error == EMError.CONNECTION_CONFLICT) {
			helper.appContext.sendBroadcast(new Intent("com.dorlevel.yitianxia.action.connection_conflict"));
		} else if (error == EMError.USER_REMOVED) {
			helper.appContext.sendBroadcast(new Intent("com.dorlevel.yitianxia.action.current_account_removed"));
		}
	}
}
