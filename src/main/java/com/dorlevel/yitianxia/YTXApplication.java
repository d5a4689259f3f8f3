/*
 * Application entry point that sets up preferences, the image loader and the chat session in that
 * order. It also exposes thin public wrappers over AppSession for contacts, credentials and
 * logout, which code outside the package needs because the session's credential setters are
 * package-private.
 */
package com.dorlevel.yitianxia;

import android.app.Application;

import com.dorlevel.util.ImageLoaderHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.domain.User;
import com.easemob.EMCallBack;

import java.util.Map;

/**
 * 应用：启动时初始化偏好设置、图片加载器和即时通讯会话
 */
public class YTXApplication extends Application {

	private static YTXApplication instance;

	/** 当前用户的昵称，登录即时通讯后同步给SDK */
	public static String currentUserNick = "";

	public static YTXApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance is non-null for any code the initialisers below run;
		// before onCreate it returns null.
		instance = this;
		PreferenceHelper.init(this);
		ImageLoaderHelper.initImageLoader(this);
		AppSession.getInstance().onInit(this);
	}

	public Map<String, User> getContactMap() {
		return AppSession.getInstance().getContactList();
	}

	public void setContactList(Map<String, User> contacts) {
		AppSession.getInstance().setContactList(contacts);
	}

	public void setUserName(String userName) {
		AppSession.getInstance().setUserName(userName);
	}

	public void setPassword(String password) {
		AppSession.getInstance().setPassword(password);
	}

	public void logout(EMCallBack callback) {
		AppSession.getInstance().logout(callback);
	}
}
