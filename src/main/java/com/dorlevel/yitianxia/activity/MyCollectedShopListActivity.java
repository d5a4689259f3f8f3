/*
 * Shows the user's collected shops in a pull-to-refresh list that loads ten shops per page.
 * requestPage sends one request for the current pageNumber, tagged with message 0 for the first
 * page or a refresh and 1 for a load-more, and the reply is parsed into Data. onDataLoaded works
 * out from the total count whether more pages remain, advances pageNumber and gives the shops to
 * the adapter. The refreshing, loadingMore and noMoreData flags decide which request may start:
 * onRefresh restarts at page 1, and onScroll asks for the next page when the list end is visible.
 * onEmpty swaps the list for an empty view whose button opens ArtListActivity.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.CollectedShopAdapter;
import com.dorlevel.yitianxia.adapter.ShopListListener;
import com.dorlevel.yitianxia.pojo.CollectedShop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏店铺
 */
public class MyCollectedShopListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, OnClickListener,
		OnScrollListener, ShopListListener {

	SwipeRefreshLayout refreshLayout;
	View emptyView;
	ListView listView;
	CollectedShopAdapter adapter;

	final MyCollectedShopListActivity self = this;

	/**
	 * Set while a first-page load is in flight; while it is set, onScroll starts no load-more.
	 */
	boolean refreshing = false;
	/**
	 * Set once the last page has been loaded; it stops further load-more requests until a later
	 * load resets it.
	 */
	private boolean noMoreData = false;
	boolean loadingMore = false;

	/**
	 * 1-based number of the next page to request; it is reset to 1 for a refresh and increased
	 * after each page loads.
	 */
	private long pageNumber = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new MyCollectedShopListHandler(this);

	/**
	 * The message's what value tells the handler whether this was a first-page load (0) or a
	 * load-more (1).
	 */
	private void requestPage(Message msg) {
		if (AppUtils.isNetworkAvailable(self)) {
			ClientParams cp = new ClientParams();
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", PreferenceHelper.getString("user_id"));
			params.put("pageSize", "10");
			params.put("pageNumber", String.valueOf(pageNumber));

			cp.params.put("param", "collShopList");
			cp.params.put("jsonParam", AppUtils.mapToJson(params));
			cp.params
					.put("token", PreferenceHelper.getString("token"));
			new HttpTask(msg, cp, Data.class).execute();
		} else {
			// Without a network, the message is still delivered to the handler, with no request
			// made, so the handler still gets a reply for the load it started.
			msg.sendToTarget();
			AppUtils.showToast(self, R.string.network_is_not_ok);
		}
	}

	/**
	 * 数据加载完
	 */
	final void onDataLoaded(List<CollectedShop> shops, int totalCount) {
		AppUtils.logMessage(String.valueOf(pageNumber));
		// Rounds the page count up: for example, 25 shops give 2 full pages plus 1, so 3 pages;
		// after page 3 loads, noMoreData becomes true.
		int pageCount = totalCount / 10;
		if (totalCount % 10 != 0) {
			pageCount += 1;
		}
		if (pageNumber >= pageCount) {
			noMoreData = true;
		} else {
			noMoreData = false;
		}

		if (totalCount == 0)
			noMoreData = true;

		// Advanced only after a page arrives, so the next load-more asks for the page after this
		// one.
		pageNumber++;
		adapter.addShops(shops);
	}

	@Override
	public void onEmpty() {
		refreshLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_walk:
			startActivity(new Intent(self, ArtListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collected_shop_list);

		findViewById(R.id.img_back).setOnClickListener(self);
		emptyView = findViewById(R.id.empty_collection);
		findViewById(R.id.btn_walk).setOnClickListener(self);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(self);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		listView = (ListView) findViewById(R.id.lv);
		listView.setDivider(null);
		adapter = new CollectedShopAdapter(self);
		listView.setAdapter(adapter);

		refreshing = true;
		pageNumber = 1;
		requestPage(handler.obtainMessage(0));
	}

	@Override
	public void onRefresh() {
		// A refresh is not started while a load-more is pending, so its page cannot land on the new list.
		if (loadingMore) {
			refreshLayout.setRefreshing(false);
			return;
		}
		// Swiping is disabled while the refresh runs, so a second refresh cannot start on top of
		// it.
		refreshLayout.setEnabled(false);
		refreshing = true;
		pageNumber = 1;
		requestPage(handler.obtainMessage(0));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!refreshing && !loadingMore && !noMoreData) {
			// Fires when the last item is visible; the loadingMore flag set here prevents repeated
			// scroll callbacks from sending duplicate requests.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadingMore = true;
				requestPage(handler.obtainMessage(1));
			}
		}
	}

	/**
	 * The response shape for one page: the shops in that page and the total number of collected
	 * shops, which onDataLoaded uses to count pages.
	 */
	class Data {
		private Data() {
		}

		@Expose
		public List<CollectedShop> data;
		@Expose
		public int totalNumber;

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}
}
