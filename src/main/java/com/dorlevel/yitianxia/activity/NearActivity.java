/*
 * Lets the user pick which location to show. onCreate fills the list with a single "hide location"
 * row. It then sets up a location client that asks for the address and nearby points of interest,
 * and starts it through onRefresh. NearLocationListener is registered to receive the fix, and
 * NearRefreshHandler is kept for it. Choosing a row returns its nameWithCity, or its name when
 * that is null, as location_name. The incoming location_name marks the current choice.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.LocationAdapter;
import com.dorlevel.yitianxia.pojo.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所在位置：定位一次，列出“不显示位置”、当前城市和附近地点，选中的名称以 location_name 返回。
 */
public class NearActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	final NearActivity self = this;
	LocationClient locationClient;
	String selectedLocation;
	ListView listView;
	SwipeRefreshLayout refreshLayout;
	@SuppressLint("HandlerLeak")
	Handler handler = new NearRefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.location_title);
		// This is null when the caller passes no extra; the equals test in resetLocations is then
		// false, so no row is marked.
		selectedLocation = getIntent().getStringExtra("location_name");

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv);
		listView.setOnItemClickListener(this);
		// This must follow the assignment of listView, because resetLocations sets the adapter on
		// it.
		resetLocations();

		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new NearLocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(option);
		onRefresh();
	}

	/** 定位结果到来之前只有“不显示位置”一项。 */
	void resetLocations() {
		List<Location> locations = new ArrayList<Location>();
		Location l = new Location();
		l.name = getString(R.string.hide_location);
		// The hide row is marked only when the previous choice was exactly this text.
		l.isSelected = l.name.equals(selectedLocation);
		locations.add(l);
		listView.setAdapter(new LocationAdapter(this, locations));
	}

	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(true);
		// Disabling the swipe stops a second pull from restarting the client while this request is
		// pending.
		refreshLayout.setEnabled(false);
		locationClient.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Location l = (Location) parent.getItemAtPosition(position);
		// The hide row built in resetLocations never gets a nameWithCity, so its plain name is
		// returned.
		setResult(RESULT_OK, new Intent().putExtra("location_name", l.nameWithCity != null ? l.nameWithCity : l.name));
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so any click here closes the
		// screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stopping the client ends location updates once the activity is destroyed.
		locationClient.stop();
		super.onDestroy();
	}
}
