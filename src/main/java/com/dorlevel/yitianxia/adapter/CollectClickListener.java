/*
 * Sends a collect or uncollect request for one art when its collect layout is tapped, after the
 * same network and login checks that end in a toast or the login dialog. The reply reaches
 * ArtAdapter's CollectHandler as message 0.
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

class CollectClickListener implements View.OnClickListener {
	final ArtAdapter adapter;
	private String artId;
	private boolean collected;
	private int position;

	public CollectClickListener(ArtAdapter adapter, String artId, boolean collected, int position) {
		this.adapter = adapter;
		this.artId = artId;
		this.collected = collected;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			AppUtils.showToast(adapter.context, R.string.network_is_not_ok);
			return;
		}

		if (!PreferenceHelper.isLoggedIn()) {
			AppUtils.showLoginDialog(adapter.context, null, null);
			return;
		}
		// Blocks repeat taps until the row is rebound, which makes it clickable again.
		v.setClickable(false);
		ClientParams params = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", PreferenceHelper.getString("user_id"));
		map.put("id", artId);

		// Chosen from the state at bind time: a collected art sends cancelCollectionCommodity, any
		// other sends collectionCommodity.
		params.params.put("param", collected ? "cancelCollectionCommodity"
				: "collectionCommodity");
		params.params.put("jsonParam", AppUtils.mapToJson(map));
		params.params.put("token",
				PreferenceHelper.getString("token"));
		// Extras come back with the response, where CollectHandler reads the position and the
		// target state.
		params.extras.put("position", position);
		params.extras.put("toCollectStatus", !collected);
		new HttpTask(adapter.handler.obtainMessage(0), params).execute();
	}

}
