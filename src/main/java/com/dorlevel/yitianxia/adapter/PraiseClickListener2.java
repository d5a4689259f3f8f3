/*
 * Sends a like or unlike request for one post when its praise view is tapped. It checks the
 * network and then the login state, and stops with a toast or login prompt if either fails. It
 * then posts a goodDynamic call through HttpTask with a what-0 message from the adapter's handler,
 * which TrendsHandler processes.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

class PraiseClickListener2 implements View.OnClickListener {
	final TrendsAdapter2 adapter;
	
	private String dynamicId;
	private String goodUserId;
	private boolean wasPraised;
	private int position;

	public PraiseClickListener2(TrendsAdapter2 adapter, String dynamicId, String goodUserId,
			boolean wasPraised, int position) {
		this.adapter = adapter;
		this.dynamicId = dynamicId;
		this.goodUserId = goodUserId;
		this.wasPraised = wasPraised;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable(adapter.activity)) {
			AppUtils.showToast(adapter.activity, R.string.network_is_not_ok);
			return;
		}

		if (!PreferenceHelper.isLoggedIn()) { // 未登陆则弹出提示登录
			AppUtils.showLoginPrompt(adapter.activity);
			return;
		}

		// Disabling the view blocks repeat taps while the request runs; getView makes it clickable
		// again when the row is rebound.
		v.setClickable(false);
		ClientParams params = new ClientParams();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", PreferenceHelper.getString("user_id"));
		paramsMap.put("id", dynamicId);
		paramsMap.put("good_user_id", goodUserId);

		params.params.put("param", "goodDynamic");
		params.params.put("jsonParam", AppUtils.mapToJson(paramsMap));
		params.params.put("token", PreferenceHelper.getString("token"));

		// Extras carry the row position and the flipped status so TrendsHandler can update that
		// item on success; for example, wasPraised false sends true.
		params.extras.put("position", position);
		params.extras.put("toPraiseStatus", !wasPraised);

		new HttpTask(adapter.handler.obtainMessage(0), params).execute();
	}
}
