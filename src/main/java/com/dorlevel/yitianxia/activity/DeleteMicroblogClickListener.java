/*
 * Click handler for a confirm dialog that asks the server to delete the shown microblog: when the
 * network is up it builds a delDynamic request from the stored user id and token and the
 * activity's microblog id, shows a loading dialog, and starts a task whose reply reaches the
 * activity's handler as message 2.
 */
package com.dorlevel.yitianxia.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

class DeleteMicroblogClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final MicroblogDetailActivity activity;

	DeleteMicroblogClickListener(final MicroblogDetailActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isNetworkAvailable(activity.self)) {
			ClientParams params = new ClientParams();

			// 设置参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("userId", PreferenceHelper.getString("user_id"));
			paramsMap.put("id", activity.microblogId);

			params.params.put("param", "delDynamic");
			params.params.put("jsonParam", AppUtils.mapToJson(paramsMap));
			params.params.put("token", PreferenceHelper.getString("token"));

			LoadingDialogHelper.showLoading(activity.self, R.string.deleting);
			new HttpTask(activity.handler.obtainMessage(2), params)
					.execute();
		} else {
			AppUtils.showToast(activity.self, R.string.network_is_not_ok);
		}
		// The dialog is cancelled on both paths, so an offline tap still closes it after the
		// toast.
		dialog.cancel();
	}
}
