/*
 * Activity detail screen: shows the activity image as the header of a two-column staggered list of
 * artworks. It requests the activity's data once in onCreate through HttpTask, with the reply
 * delivered to the handler as message 0, and opens artwork details on item clicks. While resumed,
 * it listens for collect-state sync broadcasts.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.exrecyclerview.ExRecyclerView;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ArtAdapter;
import com.dorlevel.yitianxia.pojo.Art;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动页：活动图片和参加活动的艺术品
 */
public class ActivityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	final ActivityActivity self = this;
	TextView titleText;
	ArtAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ActivityHandler(this);
	private BroadcastReceiver syncReceiver = new ArtCollectStateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.txt_title);

		// 活动图片作为列表的头部，省流量时用模糊图
		ImageView headerImage = new ImageView(self);
		headerImage.setAdjustViewBounds(true);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra(
				AppUtils.isOffline(self) ? "fuzzy_img" : "clear_img"), headerImage);

		ExRecyclerView recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
		// addHeaderView and setOnItemClickListener come before setAdapter, because setAdapter
		// copies the header list and the listener into the adapter.
		recyclerView.addHeaderView(headerImage);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new android.support.v7.widget.StaggeredGridLayoutManager(2,
				android.support.v7.widget.StaggeredGridLayoutManager.VERTICAL));
		adapter = new ArtAdapter(self, true);
		recyclerView.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);

		// Without a network the screen keeps just the header and an empty list; no request is made
		// and no loading dialog is shown.
		if (!AppUtils.isNetworkAvailable(self)) {
			AppUtils.showToast(self, R.string.network_is_not_ok);
			return;
		}
		ClientParams cp = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", PreferenceHelper.getString("user_id"));
		map.put("activity_id", getIntent().getStringExtra("activity_id"));
		// The server call is named by "param", its arguments travel as a JSON string in
		// "jsonParam", and the login token goes alongside.
		cp.params.put("param", "getActivity");
		cp.params.put("jsonParam", AppUtils.mapToJson(map));
		cp.params.put("token", PreferenceHelper.getString("token"));
		LoadingDialogHelper.showLoading(self, R.string.loading_data);
		new HttpTask(handler.obtainMessage(0), cp, Data.class).execute();
	}

	@Override
	public void onClick(View v) {
		// Only the back image is given this listener, so every click closes the screen.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is already a data position, since ExRecyclerAdapter subtracts the header before
		// calling back; it travels to the detail screen as the "position" extra, the same key the
		// collect-state sync broadcast carries.
		Art art = adapter.getArt(position);
		if (art != null) {
			startActivity(new Intent(self, ArtDetailActivity.class).putExtra("id", art.id).putExtra("position", position));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed and removed in onPause, so the two calls must stay paired;
		// the detail screen's sync thread waits 600 ms before broadcasting.
		registerReceiver(syncReceiver, new IntentFilter("com.dorlevel.yitianxia.action.sync_art_collect_state"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(syncReceiver);
	}

	/**
	 * Response shape HttpTask is given to parse: the activity name and its artworks.
	 */
	class Data {
		@Expose
		public String name;
		@Expose
		public List<Art> data;
	}
}
