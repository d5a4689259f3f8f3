/*
 * Shows the people the user follows so that several can be picked and returned. onCreate wires the
 * list, its sidebar and FriendAdapter, then requests friendList for the stored user id.
 * FriendListHandler receives the reply as message 0, parsed with the type from
 * FriendListTypeToken. Tapping a row flips its isSelected flag. The OK view returns
 * friendAdapter.getSelectedFriends() as the ls_friend extra with RESULT_OK.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.Sidebar;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.FriendAdapter;
import com.dorlevel.yitianxia.pojo.Friend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @好友：列出我关注的人（按拼音首字母），点选后确定，选中的好友以 "ls_friend" 返回。
 */
public class FriendListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	final FriendListActivity activity = this;

	List<Friend> friends = new ArrayList<Friend>();
	FriendAdapter friendAdapter;

	@SuppressLint("HandlerLeak")
	Handler handler = new FriendListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_list);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.txt_ok).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.lv);
		((Sidebar) findViewById(R.id.sidebar)).setListView(listView);
		friendAdapter = new FriendAdapter(this);
		listView.setAdapter(friendAdapter);
		listView.setOnItemClickListener(this);
		// When offline, no request is made and the list stays empty. Back and OK still work, and
		// OK returns whatever the adapter reports as selected.
		if (!AppUtils.isNetworkAvailable(activity)) {
			AppUtils.showToast(activity, R.string.network_is_not_ok);
			return;
		}
		ClientParams params = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", PreferenceHelper.getString("user_id"));
		params.params.put("param", "friendList");
		params.params.put("jsonParam", AppUtils.mapToJson(map));
		params.params.put("token", PreferenceHelper.getString("token"));
		LoadingDialogHelper.showLoading(activity, R.string.loading_data);
		// The type token lets HttpTask parse the reply into a typed list before message 0 reaches
		// the handler.
		new HttpTask(handler.obtainMessage(0), params, new FriendListTypeToken(this).getType()).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Friend friend = (Friend) friendAdapter.getItem(position);
		// Tapping a selected row again deselects it. notifyDataSetChanged redraws the rows so the
		// change shows.
		friend.isSelected = !friend.isSelected;
		friendAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_ok:
			// The cast picks the Serializable overload of putExtra. It fails at runtime if the
			// list the adapter returns is not Serializable.
			setResult(RESULT_OK, new Intent().putExtra("ls_friend", (Serializable) friendAdapter.getSelectedFriends()));
			finish();
			break;
		default:
			break;
		}
	}
}
