/*
 * Keeps the chat notification switches and the remembered account name and password in the private
 * "im_settings" SharedPreferences. Debug mode, package name, custom notification and data clearing
 * are left to subclasses. Each setter writes one key and commits, so a later getter sees the new
 * value. Notification, sound and vibrate read as true until first set, and user name and password
 * read as null.
 */
package com.dorlevel.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时通讯的设置：新消息提醒、声音、振动，以及记住的账号和密码（用于自动登录）
 */
public abstract class DefaultHXSDKModel {

	protected Context context;
	private SharedPreferences preferences;

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
		preferences = ctx.getSharedPreferences("im_settings", Context.MODE_PRIVATE);
	}

	public abstract boolean isDebug();

	public abstract String getPackageName();

	public abstract boolean isCustomNotification();

	public abstract void clearData();

	/** 设为免打扰的单聊对象，应用里没有设置的入口 */
	public List<String> getDisabledUsers() {
		// Builds a fresh empty list on each call, so adding to the result changes nothing kept
		// here.
		return new ArrayList<String>();
	}

	/** 设为免打扰的群 */
	public List<String> getDisabledGroups() {
		return new ArrayList<String>();
	}

	public boolean isNotificationEnabled() {
		return preferences.getBoolean("notification", true);
	}

	public void setNotificationEnabled(boolean enabled) {
		// commit writes synchronously on the calling thread before returning.
		preferences.edit().putBoolean("notification", enabled).commit();
	}

	public boolean isSoundEnabled() {
		return preferences.getBoolean("sound", true);
	}

	public void setSoundEnabled(boolean enabled) {
		preferences.edit().putBoolean("sound", enabled).commit();
	}

	public boolean isVibrateEnabled() {
		return preferences.getBoolean("vibrate", true);
	}

	public void setVibrateEnabled(boolean enabled) {
		preferences.edit().putBoolean("vibrate", enabled).commit();
	}

	public String getUserName() {
		return preferences.getString("username", null);
	}

	public void saveUserName(String userName) {
		preferences.edit().putString("username", userName).commit();
	}

	public String getPassword() {
		return preferences.getString("password", null);
	}

	public void savePassword(String password) {
		preferences.edit().putString("password", password).commit();
	}
}
