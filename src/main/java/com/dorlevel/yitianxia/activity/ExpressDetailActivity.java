/*
 * Shows one shipment: its logistics record, the items it carries and its route. onCreate reads the
 * optional "newsId" and "orderId" extras, wires a swipe-to-refresh layout and two lists with their
 * adapters, then calls loadData. A pull-to-refresh calls loadData again. loadData posts a
 * "getlogisticsNewsDetails" request whose reply is parsed into Data and addressed to
 * ExpressDetailHandler, and tapping an item opens ArtDetailActivity for its commodity id.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ExpressArtAdapter;
import com.dorlevel.yitianxia.adapter.RouteAdapter;
import com.dorlevel.yitianxia.pojo.ExpressArt;
import com.dorlevel.yitianxia.pojo.Logistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	final ExpressDetailActivity self = this;
	@SuppressLint("HandlerLeak") private Handler handler = new ExpressDetailHandler(self);

	SwipeRefreshLayout refreshLayout;

	ImageView imageView;
	TextView nameView;
	TextView stateView;
	private ListView artList;
	private ListView routeList;

	ExpressArtAdapter artAdapter;
	RouteAdapter routeAdapter;
	
	/**
	 * Either id may be absent; loadData sends a missing one as an empty string.
	 */
	private String newsId, orderId;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_detail);

		Intent intent = getIntent();
		newsId = intent.getStringExtra("newsId");
		orderId = intent.getStringExtra("orderId");
		
		findViewById(R.id.img_back).setOnClickListener(this);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		imageView = (ImageView) findViewById(R.id.img);
		nameView = (TextView) findViewById(R.id.name);
		stateView = (TextView) findViewById(R.id.txt_express_state);
		
		artList = (ListView) findViewById(R.id.clv_art);
		artList.setOnItemClickListener(this);
		artAdapter = new ExpressArtAdapter(self);
		artList.setAdapter(artAdapter);

		routeList = (ListView) findViewById(R.id.clv_route);
		routeAdapter = new RouteAdapter(self);
		routeList.setAdapter(routeAdapter);
		
		// The first load and every refresh both use message code 0.
		loadData(handler.obtainMessage(0));
	}

	@Override
	public void onRefresh() {
		// Refresh is disabled so a second pull cannot start another request while this one is
		// pending; loadData turns it back on only on its offline path.
		refreshLayout.setEnabled(false);
		loadData(handler.obtainMessage(0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ExpressArt art = (ExpressArt) parent.getItemAtPosition(position);
		if (art == null) {
			return;
		}
		
		// The detail screen receives the commodity id under "id".
		startActivity(new Intent(self, ArtDetailActivity.class).putExtra("id", art.commodity_id));
	}

	private void loadData(Message msg) {
		if (!AppUtils.isNetworkAvailable(this)) {
			if (refreshLayout != null) {
				// Stops the spinner and allows pulling again, so the user can retry once back
				// online.
				refreshLayout.setRefreshing(false);
				refreshLayout.setEnabled(true);
			}
			AppUtils.showToast(this, R.string.network_is_not_ok);
			return;
		}

		ClientParams params = new ClientParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", PreferenceHelper.getString("user_id"));
        // TextUtils.isEmpty treats null and "" the same way, so a null id is sent as "" instead of
        // being left out of the JSON.
        map.put("newsId", TextUtils.isEmpty(newsId) ? "" : newsId);
        map.put("orderId", TextUtils.isEmpty(orderId) ? "" : orderId);
		params.params.put("param", "getlogisticsNewsDetails");
		params.params.put("jsonParam", AppUtils.mapToJson(map));
		params.params.put("token", PreferenceHelper.getString("token"));

		LoadingDialogHelper.showLoading(self, R.string.loading_data);
		// Data.class is the shape HttpTask is asked to build from the response.
		new HttpTask(msg, params, Data.class).execute(new Void[0]);
	}
	
	class Data {
		@Expose public String json;
		@Expose public Logistics deliver;
		@Expose public List<ExpressArt> arts;
		@Override
		public String toString() {
			return "Data [json=" + json + ", deliver=" + deliver + ", arts=" + arts + "]";
		}
	}
}
