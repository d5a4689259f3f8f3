// Stand-in for the instant-messaging SDK (com.easemob): notification options of the chat manager.
// There is no SDK-side notifier here (the app notifies through its own listener), so the values are only kept.
package com.easemob.chat;

public class EMChatOptions {
	private boolean notificationEnable = true;
	private boolean noticeBySound = true;
	private boolean noticedByVibrate = true;

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public void setNoticeBySound(boolean enable) {
		noticeBySound = enable;
	}

	public void setNoticedByVibrate(boolean enable) {
		noticedByVibrate = enable;
	}
}
