/*
 * Handles a tap on a person's follow button. It checks the network and login state, then sends an
 * addAttention request with the user id, target id and token. The row position travels in the
 * request extras, so AttendHandler2, reached through the adapter's handler with message what 0,
 * can mark that row as followed.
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

class AttendClickListener3 implements View.OnClickListener {

	final AttendedPersonAdapter adapter;
	
	private String personId;
	
	private int position;

	public AttendClickListener3(AttendedPersonAdapter adapter, String personId, int position) {
		this.adapter = adapter;
		this.personId = personId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// If either check fails, the tap ends with a toast or a login prompt and no request is
		// sent.
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			AppUtils.showToast(adapter.context, R.string.network_is_not_ok);
			return;
		}
		if (!PreferenceHelper.isLoggedIn()) {
			AppUtils.showLoginPrompt(adapter.context);
			return;
		}
		
		ClientParams params = new ClientParams();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("userId", PreferenceHelper.getString("user_id"));
		maps.put("personId", personId);
		params.params.put("param", "addAttention");
		params.params.put("jsonParam", AppUtils.mapToJson(maps));
		params.params.put("token", PreferenceHelper.getString("token"));
		
		// Kept so the response handler can tell which row to update.
		params.extras.put("position", position);
		
		LoadingDialogHelper.showLoading(adapter.context, R.string.please_wait);
		new HttpTask(adapter.handler.obtainMessage(0), params).execute();
	}
	
}
