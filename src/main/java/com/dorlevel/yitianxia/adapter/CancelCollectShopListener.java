/*
 * Click handler for a collected shop's cancel button. With no network it shows a toast and stops.
 * Otherwise it builds a "collShop" request holding the stored user id, the given id and the token,
 * and records the row position in the request extras. It then shows a loading dialog and starts an
 * HttpTask whose reply reaches the adapter's handler as message 0, where CollectedShopHandler
 * reads the position back.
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

class CancelCollectShopListener implements View.OnClickListener {
	final CollectedShopAdapter adapter;
	private int position;
	private String personId;

	public CancelCollectShopListener(CollectedShopAdapter adapter, String personId, int position) {
		this.adapter = adapter;
		this.personId = personId;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			AppUtils.showToast(adapter.context, R.string.network_is_not_ok);
			return;
		}
		ClientParams params = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", PreferenceHelper.getString("user_id"));
		map.put("personId", personId);
		params.params.put("param", "collShop");
		params.params.put("jsonParam", AppUtils.mapToJson(map));
		params.params.put("token", PreferenceHelper.getString("token"));
		params.extras.put("position", position);
		LoadingDialogHelper.showLoading(adapter.context, R.string.canceling_collect);
		new HttpTask(adapter.handler.obtainMessage(0), params).execute();
	}
}
