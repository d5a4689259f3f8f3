/*
 * Marks the connection step as synced and calls onAllSynced if contacts are already synced;
 * ContactsCallback does the mirror check, so the second step to finish triggers it.
 */
package com.dorlevel.yitianxia.activity;

import com.easemob.EMCallBack;
import com.dorlevel.yitianxia.AppSession;

class ConnectCallback implements EMCallBack {

	@Override
	public void onSuccess() {
		AppSession.getInstance().setConnectSynced(true);
		if (AppSession.getInstance().isContactsSynced()) {
			AppSession.getInstance().onAllSynced();
		}

	}

	@Override
	public void onError(int error, String errorMsg) {
		AppSession.getInstance().setConnectSynced(false);
	}

	@Override
	public void onProgress(int progress, String status) {

	}
}
