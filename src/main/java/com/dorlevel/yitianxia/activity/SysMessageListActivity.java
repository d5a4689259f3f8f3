/*
 * Shows system messages as a paged list with pull-to-refresh, loading more when scrolled to the
 * bottom. Every load goes through loadPage, which sends a "systemNews" request for 10 items at the
 * current pageNumber and tags the handler message with a code: 2 for the first load in onCreate, 1
 * for load-more from onScroll, 0 for a refresh. The flags refreshing, loadingMore and noMoreData
 * are shared with the handler built from this activity and keep onScroll from starting overlapping
 * loads. Tapping a row opens SysMessageDetailActivity with that message's id.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.SysMessageAdapter;
import com.dorlevel.yitianxia.pojo.SysMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysMessageListActivity extends BaseActivity implements
		OnRefreshListener, OnClickListener, OnScrollListener,
		OnItemClickListener {

	/**
	 * Reply shape for one page: a total count and the messages on that page.
	 */
	class SystemMessage {
		@Expose
		public int totalNumber;

		@Expose
		public List<SysMessage> data;

		@Override
		public String toString() {
			return "SystemMessage [totalNumber=" + totalNumber + ", data="
					+ data + "]";
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new SysMessageListMessageHandler(this);

	/**
	 * The what argument only travels to the handler as the message code; the request itself is the
	 * same for every code.
	 */
	private void loadPage(int what) {
		if (!AppUtils.isNetworkAvailable(activity)) {
			AppUtils.showToast(activity, R.string.network_is_not_ok);
			// Clearing loadingMore here lets a later scroll to the bottom try again; refreshing is
			// not touched.
			loadingMore = false;
			return;
		}
		ClientParams clientParams = new ClientParams();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", PreferenceHelper.getString("user_id"));
		params.put("pageSize", "10");
		// Sent as a decimal string, e.g. page 3 becomes "3".
		params.put("pageNumber", new StringBuilder().append(pageNumber)
				.toString());
		params.put("shop_state", PreferenceHelper.getString("shop_state"));

		clientParams.params.put("param", "systemNews");
		clientParams.params.put("jsonParam", AppUtils.mapToJson(params));
		clientParams.params.put("token", PreferenceHelper.getString("token"));

		LoadingDialogHelper.showLoading(activity, R.string.loading_data);

		HttpTask task = new HttpTask(handler.obtainMessage(what), clientParams,
				SystemMessage.class);
		task.execute();
	}

	SwipeRefreshLayout refreshLayout;
	ListView listView;

	final SysMessageListActivity activity = this;

	/**
	 * Set by onRefresh; while true, onScroll starts no load-more.
	 */
	boolean refreshing = false;
	boolean noMoreData = false;

	SysMessageAdapter adapter;
	/**
	 * Set by onScroll before it calls loadPage(1), so repeated scroll callbacks at the bottom
	 * start only one request.
	 */
	boolean loadingMore = false;

	int pageNumber = 1;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		findViewById(R.id.img_back).setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setText(R.string.system_message);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		listView = (ListView) findViewById(R.id.lv);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		adapter = new SysMessageAdapter(activity);
		listView.setAdapter(adapter);
		// Code 2 marks the first load, which reads page 1.
		loadPage(2);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is used directly as the index into the adapter's message list.
		SysMessage message = adapter.getMessages().get(position);

		if (message != null) {
			Intent intent = new Intent(activity,
					SysMessageDetailActivity.class);
			intent.putExtra("id", message.id);
			startActivity(intent);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last visible row has reached the end, e.g. first 5, visible 6, total 11 gives 11 >=
		// 11. An empty list also counts, since 0 + 0 >= 0.
		boolean buttom = (firstVisibleItem + visibleItemCount >= totalItemCount);
		if (!refreshing && !loadingMore && !loadingMore && !noMoreData
				&& buttom) {
			loadingMore = true;
			loadPage(1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onRefresh() {
		// Offline, the list and its page stay as they are.
		if (!AppUtils.isNetworkAvailable(activity)) {
			AppUtils.showToast(activity, R.string.network_is_not_ok);
			refreshLayout.setRefreshing(false);
			return;
		}
		// Disabling the swipe and setting refreshing keeps a second pull and any load-more from
		// starting while this request runs.
		refreshLayout.setEnabled(false);
		refreshing = true;

		// A refresh always asks for page 1 again, with code 0.
		pageNumber = 1;
		loadPage(0);
	}
}
