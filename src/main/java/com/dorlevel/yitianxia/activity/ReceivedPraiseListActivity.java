/*
 * Shows a paged list of the current user's posts that others have praised, fetched in pages of ten
 * with the "getUserDynamicByGood" request. The first load and pull-to-refresh reset to page 1 and
 * use handler message 0. Reaching the bottom of the list uses message 1 to fetch the next page.
 * The loading, loadingMore and lastPage flags decide whether onScroll may start a request.
 * onDataLoaded computes from the server's total whether the page just received was the last,
 * advances pageNumber and appends the praises. Rows have no click handling.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ReceivedPraiseAdapter;
import com.dorlevel.yitianxia.pojo.ReceivedPraise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedPraiseListActivity extends BaseActivity implements 
	SwipeRefreshLayout.OnRefreshListener,
	View.OnClickListener,
	AbsListView.OnScrollListener {
	
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	ReceivedPraiseAdapter adapter;
	final ReceivedPraiseListActivity self = this;
	boolean loading = false;
	private boolean lastPage = false;
	boolean loadingMore = false;
	private long pageNumber = 1l;
	@SuppressLint("HandlerLeak")
	private Handler handler = new ReceivedPraiseListHandler(this);
	
	/**
	 * Sends the page request with the given message, so the handler can tell a reload (0) from a
	 * load-more (1).
	 */
	private void loadPage(Message message) {
		if(!AppUtils.isNetworkAvailable(this)) {
			// Offline, the message is sent to the handler at once without any request, followed by
			// a network toast.
			message.sendToTarget();
			AppUtils.showToast(this, R.string.network_is_not_ok);
		} else {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("pageSize", "10");
			// The 1-based pageNumber is sent as a string inside the jsonParam JSON.
			map.put("pageNumber", pageNumber + "");
			params.params.put("param", "getUserDynamicByGood");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			new HttpTask(message, params, Data.class).execute();
		}
	}
	
	/**
	 * Total pages equal totalCount / 10 rounded up. For example, 42 praises give 4 + 1 = 5 pages,
	 * so lastPage becomes true only once pageNumber reaches 5.
	 */
	final void onDataLoaded(List<ReceivedPraise> data, int totalCount){
		AppUtils.logMessage(pageNumber + "");
		int pageCount = (totalCount / 10);
		if(totalCount % 10 != 0)
			pageCount++;
		if(pageNumber >= pageCount)
			lastPage = true;
		else
			lastPage = false;
		// No praises at all means there is nothing further to page through.
		if(totalCount == 0) {
			lastPage = true;
		}
		// Advancing here means the next load-more asks for the page after the one just appended.
		pageNumber++;
		adapter.addPraises(data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.received_praise);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		listView = (ListView) findViewById(R.id.lv);
		listView.setDivider(null);
		
		adapter = new ReceivedPraiseAdapter(this);
		listView.setAdapter(adapter);
		
		// loading guards the first request against the onScroll call made on the still-empty list,
		// where 0 + 0 >= 0 holds.
		loading = true;
		pageNumber = 1l;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onRefresh() {
		// A pending load-more must finish before a reload can start.
		if(loadingMore) {
			// Stops the spinner that the pull gesture started, since no reload follows.
			refreshLayout.setRefreshing(false);
			return;
		}
		// The gesture is disabled while this reload runs, so it cannot be pulled again.
		refreshLayout.setEnabled(false);
		loading = true;
		pageNumber = 1l;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The next page is requested only when idle, when more pages remain and when the last row
		// is on screen. For example, first 8 plus visible 2 gives 10 >= 10.
		if(!loading && !loadingMore && !lastPage && firstVisibleItem + visibleItemCount >= totalItemCount){
			loadingMore = true;
			loadPage(handler.obtainMessage(1));
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	class Data {
		
		@Expose
		public int totalNumber;
		@Expose
		public List<ReceivedPraise> data;
		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}
	
}
