/*
 * Logs in to the chat SDK with the phone and password held by the LoginResultHandler, passing
 * itself as the callback. On success the application object keeps both credentials, and all local
 * groups and conversations are loaded. An error is only logged, and progress reports are ignored.
 */
package com.dorlevel.yitianxia.model;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.YTXApplication;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

/**
 * 自动登录后再登录即时通讯，成功后载入本地的群和会话
 */
class PostLoginRunnable implements Runnable, EMCallBack {
    final LoginResultHandler handler;

    PostLoginRunnable(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        EMChatManager.getInstance().login(handler.login.phone, handler.login.password, this);
    }

    @Override
    public void onSuccess() {
        YTXApplication.getInstance().setUserName(handler.login.phone);
        YTXApplication.getInstance().setPassword(handler.login.password);
        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();
    }

    @Override
    public void onError(int code, String message) {
        AppUtils.logMessage(message);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
