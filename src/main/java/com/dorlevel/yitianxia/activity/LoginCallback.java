/*
 * Completes the chat-SDK half of login. On success it stores the typed phone and password on
 * YTXApplication, loads local groups and conversations, adds special contacts, updates the nick,
 * and sends message 2 to the activity's handler. An exception while loading, or an SDK error,
 * sends message 1 instead.
 */
package com.dorlevel.yitianxia.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.YTXApplication;

class LoginCallback implements EMCallBack {
	private final LoginHandler loginHandler;

	LoginCallback(LoginHandler handler) {
		loginHandler = handler;
	}

	public void onSuccess() {
		YTXApplication.getInstance().setUserName(
				AppUtils.getText(loginHandler.activity.phoneInput));
		YTXApplication.getInstance().setPassword(AppUtils.getText(loginHandler.activity.pwdInput));
		try {
			// 加载所有本地群和会话
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			loginHandler.activity.addSpecialContacts();
		} catch (Exception e) {
			AppUtils.logException(e);
			loginHandler.activity.handler
					.sendEmptyMessage(1);
			return;
		}
		// currentUserNick is set by LoginHandler before login starts. A failed nick update is only
		// logged and does not stop login.
		boolean updatenick = EMChatManager.getInstance()
				.updateCurrentUserNick(YTXApplication.currentUserNick.trim());
		if (!updatenick) {
			AppUtils.logMessage("update current user nick fail");
		}
		loginHandler.activity.handler
				.sendEmptyMessage(2);
	}

	public void onError(int code, String message) {
		AppUtils.logMessage(message);
		loginHandler.activity.handler
				.sendEmptyMessage(1);

	}

	public void onProgress(int progress, String status) {

	}

}
