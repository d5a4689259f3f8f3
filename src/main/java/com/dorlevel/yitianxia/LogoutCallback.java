/*
 * Wraps a caller's logout callback. On success it clears the session's contact and robot lists and
 * calls the model's clearData before the wrapped callback runs. Errors and progress are only
 * passed through, and a null wrapped callback is skipped.
 */
package com.dorlevel.yitianxia;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {
	private final EMCallBack callback;
	final AppSession helper;

	LogoutCallback(AppSession helper, EMCallBack callback) {
		this.helper = helper;
		this.callback = callback;
	}
	@Override
	public void onSuccess() {
		this.helper.setContactList(null);
		this.helper.setRobotList(null);
		this.helper.getModel().clearData();
		if (this.callback != null) {
			this.callback.onSuccess();
		}

	}
	@Override
	public void onError(int code, String message) {
		if (this.callback != null) {
			this.callback.onError(code, message);
		}
	}
	@Override
	public void onProgress(int progress, String status) {
		if (this.callback != null) {
			this.callback.onProgress(progress, status);
		}
	}
}
