/*
 * Handles a tap on a fan's follow button. It checks the network, then the login, and then sends an
 * "addAttention" request through HttpTask. The request carries the row position and the Fans
 * object as extras, so the adapter's FansHandler can update that row when the reply comes back as
 * message 0. A loading dialog is shown before the request, and FansHandler dismisses it.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Fans;

import java.util.HashMap;
import java.util.Map;

class AttendClickListener2 implements View.OnClickListener {
	final FansAdapter adapter;
	private Fans fan;
	private int position;

	public AttendClickListener2(FansAdapter adapter, Fans fan,
			int position) {
		this.adapter = adapter;
		this.fan = fan;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// The network is checked before the login, so with no connection the user sees the network
		// toast even when logged out.
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			AppUtils.showToast(adapter.context, R.string.network_is_not_ok);
		} else if (!PreferenceHelper.isLoggedIn()) {
			AppUtils.showLoginPrompt(adapter.context);
		} else {
			ClientParams cp = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			// The user id and the token both come from stored preferences. The target's id goes
			// into this map, which is sent as JSON under "jsonParam".
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("personId", fan.id);
			cp.params.put("param", "addAttention");
			cp.params.put("jsonParam", AppUtils.mapToJson(map));
			cp.params.put("token", PreferenceHelper.getString("token"));

			// FansHandler reads these back from the reply's params: "position" to mark the row,
			// and "fans" to build the add_attend broadcast.
			cp.extras.put("position", position);
			cp.extras.put("fans", fan);

			LoadingDialogHelper.showLoading(adapter.context, R.string.please_wait);

			(new HttpTask(adapter.handler.obtainMessage(0), cp))
			.execute();
		}
	}
}
