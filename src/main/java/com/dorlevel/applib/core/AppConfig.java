/*
 * Holds the one shared AppConfig, which subclasses assign through the protected static field, and
 * exposes the app context and the DefaultHXSDKModel settings; getUserName and getSettings both go
 * through hxModel.
 */
package com.dorlevel.applib.core;

import android.content.Context;

import com.dorlevel.applib.model.DefaultHXSDKModel;

/**
 * 即时通讯会话的全局配置：唯一的实例、应用上下文和设置
 */
public abstract class AppConfig {

	protected static AppConfig instance;

	public Context appContext;

	public DefaultHXSDKModel hxModel;

	public static AppConfig getInstance() {
		return instance;
	}

	/** 当前（或上次）登录的即时通讯账号 */
	public String getUserName() {
		return hxModel.getUserName();
	}

	public DefaultHXSDKModel getSettings() {
		return hxModel;
	}
}
