/*
 * Receives the blacklist fetched by the chat SDK, saves it through EMContactManager and records in
 * AppSession whether the sync succeeded; an error only clears the synced flag and saves nothing.
 */
package com.dorlevel.yitianxia.activity;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContactManager;
import com.dorlevel.yitianxia.AppSession;

import java.util.List;

class BlacklistCallback implements EMValueCallBack {

	@Override
	public void onSuccess(Object value) {
		handleBlacklist((List<String>) value);
	}

	@Override
	public void onError(int error, String errorMsg) {
		AppSession.getInstance().setBlacklistSynced(false);
	}

	public void handleBlacklist(List<String> blacklistusernames) {
		EMContactManager.getInstance().saveBlackList(blacklistusernames);
		AppSession.getInstance().setBlacklistSynced(true);
	}
}
