/*
 * Sends a "cancelCollectionCommodity" request to remove one item from the user's collection when
 * its cancel control is clicked. The clicked row's position goes in the extras, and the reply goes
 * to CollectedTreasureAdapter's handler, where TreasureRemoveHandler removes that row. Only the
 * network is checked here; the user id and token come from stored preferences.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

import java.util.HashMap;
import java.util.Map;

class TreasureCancelListener implements OnClickListener {
	final CollectedTreasureAdapter adapter;
	private String treasureId;
	private int position;

	public TreasureCancelListener(CollectedTreasureAdapter adapter, String treasureId, int position) {
		this.adapter = adapter;
		this.treasureId = treasureId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			AppUtils.showToast(adapter.context, R.string.network_is_not_ok);
		}
		else {
			ClientParams clientParams = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			// Concatenating an empty string turns a null id into the text "null".
			map.put("id", treasureId + "");
			clientParams.params.put("param", "cancelCollectionCommodity");
			clientParams.params.put("jsonParam", AppUtils.mapToJson(map));
			clientParams.params.put("token", PreferenceHelper.getString("token"));
			// The position is the row index at bind time; the handler removes whatever item sits
			// there when the reply arrives.
			clientParams.extras.put("position", position);
			LoadingDialogHelper.showLoading(adapter.context, R.string.canceling_collect);
			new HttpTask(adapter.handler.obtainMessage(0), clientParams).execute();
		}
	}

}
