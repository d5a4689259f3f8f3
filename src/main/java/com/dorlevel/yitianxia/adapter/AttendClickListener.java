/*
 * Sends an "addAttention" request to follow one contact when its attend control is clicked, but
 * only when the network is up and the user is logged in. The reply goes to the adapter's shared
 * attendHandler, where AttendHandler uses the echoed row position to mark that contact.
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

class AttendClickListener implements OnClickListener {

	final ContactAdapter adapter;

	private String personId;
	private int position;

	public AttendClickListener(ContactAdapter adapter, String personId, int position) {
		this.adapter = adapter;
		this.personId = personId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Network is checked before login, so an offline user sees the network toast even when
		// logged out.
		if (!AppUtils.isNetworkAvailable(adapter.context)) {
			AppUtils.showToast(adapter.context, R.string.network_is_not_ok);
		}
		else if (!PreferenceHelper.isLoggedIn()) {
			AppUtils.showLoginPrompt(adapter.context);
		}
		else {
			ClientParams clientParams = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("personId", personId);
			clientParams.params.put("param", "addAttention");
			clientParams.params.put("jsonParam", AppUtils.mapToJson(map));
			clientParams.params.put("token", PreferenceHelper.getString("token"));
			// The position is captured when the row is bound and comes back in the response
			// extras, where it indexes contacts again.
			clientParams.extras.put("position", position);
			LoadingDialogHelper.showLoading(adapter.context, R.string.please_wait);
			// Message what 0 is the case AttendHandler acts on.
			new HttpTask(adapter.attendHandler.obtainMessage(0), clientParams).execute();
		}
	}

}
