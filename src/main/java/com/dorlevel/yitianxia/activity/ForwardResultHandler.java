/*
 * Handles the server reply to a forward request: it first hides the loading dialog, then for
 * message 0 either toasts success, sets RESULT_OK and closes the forward screen, or toasts the
 * server's message.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ForwardResultHandler extends Handler {
	final MicroblogForwardActivity activity;

	ForwardResultHandler(final MicroblogForwardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody body = (ResponseBody) msg.obj;

		LoadingDialogHelper.dismissLoading();

		super.handleMessage(msg);
		switch (msg.what) {

		case 0:

			// Code "0" marks success; any other code shows body.base.message.
			if ("0".equals(body.base.code)) {
				AppUtils.showToast(activity.self, R.string.forward_success);
				activity.setResult(MicroblogForwardActivity.RESULT_OK);
				activity.finish();
			} else {
				AppUtils.showToast(activity.self, body.base.message);
			}

			break;

		default:
			break;
		}
	}
}
