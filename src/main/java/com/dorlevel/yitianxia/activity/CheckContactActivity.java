/*
 * Screen that asks the server which users match a set of phone numbers and shows them in a list
 * with a letter sidebar. onCreate wires the views and, only when the network is up, shows a
 * loading dialog and starts a background ContactLoadRunnable. loadContactsByPhones posts the
 * request, and its reply arrives at handler as message 2. onAttended sets RESULT_OK as the
 * activity's result.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.Sidebar;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.AttendListener;
import com.dorlevel.yitianxia.adapter.ContactAdapter;

import java.util.HashMap;
import java.util.Map;

public class CheckContactActivity extends BaseActivity implements View.OnClickListener, AttendListener {
	final CheckContactActivity activity = this;

	HashMap<String, String> contactNames;

	/**
	 * 按手机号查询通讯录中的用户
	 */
	final void loadContactsByPhones(String phones) {
		ClientParams params = new ClientParams();
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("userId", PreferenceHelper.getString("user_id"));
		jsonMap.put("phones", phones);
		// The server action is named by "param", while its arguments travel as one JSON string in
		// "jsonParam".
		params.params.put("param", "getUserByMaillist");
		params.params.put("jsonParam", AppUtils.mapToJson(jsonMap));
		params.params.put("token", PreferenceHelper.getString("token"));
		// Message code 2 lets the handler tell this reply apart, and ContactListTypeToken supplies
		// the Type handed to HttpTask with it.
		new HttpTask(handler.obtainMessage(2), params,
				new ContactListTypeToken(this).getType()).execute();
	}

	private ListView listView;
	private Sidebar sidebar;
	ContactAdapter adapter;

	@SuppressLint("HandlerLeak")
	Handler handler = new ContactHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_contact);
		findViewById(R.id.img_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		adapter = new ContactAdapter(this);
		listView.setAdapter(adapter);
		// When offline, neither the loading dialog nor the load thread starts, so the list stays
		// empty.
		if (!AppUtils.isNetworkAvailable(activity)) {
			AppUtils.showToast(activity, R.string.network_is_not_ok);
		} else {
			LoadingDialogHelper.showLoading(activity, R.string.loading_data);
			new Thread(new ContactLoadRunnable(this)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttended() {
		setResult(RESULT_OK);
	}
}
