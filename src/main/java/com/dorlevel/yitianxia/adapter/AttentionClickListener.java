/*
 * Sends an addAttention request for one person when a row's button is tapped. With no network it
 * stops with a toast, and when logged out it shows the login dialog instead. Otherwise it sends
 * userId and personId as JSON with the stored token and shows a loading dialog. The reply goes as
 * message 0 to pa's handler, with the row position carried in the extras.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

class AttentionClickListener implements View.OnClickListener {
	final PersonAdapter pa;
	private String personId;
	private int position;

	public AttentionClickListener(PersonAdapter pa, String personId, int position) {
		this.pa = pa;
		this.personId = personId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable(pa.context)) {
			AppUtils.showToast(pa.context, R.string.network_is_not_ok);
			return;
		}

		if (!PreferenceHelper.isLoggedIn()) {
			AppUtils.showLoginDialog(pa.context, null, null);
			return;
		}

		ClientParams params = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", PreferenceHelper.getString("user_id"));
		map.put("personId", personId);
		params.params.put("param", "addAttention");
		params.params.put("jsonParam", AppUtils.mapToJson(map));
		params.params.put("token", PreferenceHelper.getString("token"));
		params.extras.put("position", position);
		LoadingDialogHelper.showLoading(pa.context, R.string.please_wait);
		new HttpTask(pa.handler.obtainMessage(0), params).execute();
	}
}
