/*
 * Chat SDK model for this app. It turns debug mode and custom notifications off and reports the
 * context's own package name. It reads contacts, robots, and the users and groups with
 * notifications off from ContactDao. Each lookup builds a new ContactDao over the stored context,
 * so nothing is cached in this class. clearData closes the shared DbManager instance;
 * LogoutCallback reaches it after a successful logout.
 */
package com.dorlevel.yitianxia;

import android.content.Context;

import com.dorlevel.applib.model.DefaultHXSDKModel;
import com.dorlevel.yitianxia.dao.ContactDao;
import com.dorlevel.yitianxia.dao.DbManager;
import com.dorlevel.yitianxia.domain.RobotUser;
import com.dorlevel.yitianxia.domain.User;

import java.util.List;
import java.util.Map;

public class YtxSdkModel extends DefaultHXSDKModel {
	public YtxSdkModel(Context ctx) {
		super(ctx);
	}
	@Override
	public boolean isDebug() {
		return false;
	}
	@Override
	public String getPackageName() {
		return this.context.getPackageName();
	}
	@Override
	public boolean isCustomNotification() {
		return false;
	}
	public Map<String, User> getUsers() {
		ContactDao dao = new ContactDao(this.context);
		return dao.getContacts();
	}
	public Map<String, RobotUser> getRobotUsers() {
		ContactDao dao = new ContactDao(this.context);
		return dao.getRobots();
	}
	/** 不提醒新消息的用户（pref.disabled_ids） */
	public List<String> getDisabledUsers() {
		return new ContactDao(this.context).getDisabledIds();
	}
	/** 不提醒新消息的群（pref.disabled_groups） */
	public List<String> getDisabledGroups() {
		return new ContactDao(this.context).getDisabledGroups();
	}
	public void clearData() {
		DbManager.getInstance().close();
	}

}
