package com.dorlevel.yitianxia.activity;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContactManager;
import com.dorlevel.yitianxia.AppSession;

import java.util.List;

class BlacklistCallback implements EMValueCallBack {

	@Override
	public void onSuccess(Object o) {
		handleBlacklist((List<String>) o);
	}

	@Override
	public void onError(int i, String s) {
		AppSession.getInstance().setBlacklistSynced(false);
	}

	public void handleBlacklist(List<String> blacklistusernames) {
		EMContactManager.getInstance().saveBlackList(blacklistusernames);
		AppSession.getInstance().setBlacklistSynced(true);
	}
}
