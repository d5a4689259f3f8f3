/*
 * Shows a paged list of the current user's posts that others have forwarded, loaded ten at a time
 * through the "getForwordDynamicByUser" request. onCreate and pull-to-refresh start from page 1
 * with handler message 0. Scrolling to the end asks for the next page with message 1. The loading,
 * loadingMore and lastPage flags keep more than one load from starting through onScroll and stop
 * it after the final page. onDataLoaded turns the server's total into a page count, advances
 * pageNumber and appends rows to the adapter. Tapping a row opens MicroblogDetailActivity for its
 * id.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ReceivedForwardAdapter;
import com.dorlevel.yitianxia.pojo.ReceivedForward;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedForwardListActivity extends BaseActivity implements 
	SwipeRefreshLayout.OnRefreshListener,
	View.OnClickListener,
	AbsListView.OnScrollListener,
	AdapterView.OnItemClickListener {
	
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	ReceivedForwardAdapter adapter;
	final ReceivedForwardListActivity self = this;
	boolean loading = false;
	private boolean lastPage = false;
	boolean loadingMore = false;
	private long pageNumber = 1l;
	@SuppressLint("HandlerLeak")
	private Handler handler = new ReceivedForwardListHandler(this);
	
	/**
	 * HttpTask is given the caller's message and Data.class as the result type, and reports back
	 * through the handler with that message.
	 */
	private void loadPage(Message message) {
		if(!AppUtils.isNetworkAvailable(this)) {
			// When offline, the message is dispatched immediately with no response, and no request
			// or loading dialog is started.
			message.sendToTarget();
			AppUtils.showToast(this, R.string.network_is_not_ok);
		} else {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			// pageSize stays at 10 to agree with the page-count arithmetic in onDataLoaded.
			map.put("pageSize", "10");
			map.put("pageNumber", pageNumber + "");
			params.params.put("param", "getForwordDynamicByUser");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			new HttpTask(message, params, Data.class).execute();
		}
	}
	
	/**
	 * pageCount equals totalCount / 10, plus one if there is a remainder. For example, 11 forwards
	 * give 1 + 1 = 2 pages. Page 1 keeps lastPage false, and page 2 gives 2 >= 2 and sets it.
	 */
	final void onDataLoaded(List<ReceivedForward> data, int totalCount){
		AppUtils.logMessage(pageNumber + "");
		int pageCount = (totalCount / 10);
		if(totalCount % 10 != 0)
			pageCount++;
		if(pageNumber >= pageCount)
			lastPage = true;
		else
			lastPage = false;
		// An empty result always marks the last page, so scrolling stops asking.
		if(totalCount == 0){
			lastPage = true;
		}
		// Incremented after every delivered page, so the next load-more requests the following
		// one.
		pageNumber++;
		adapter.addForwards(data);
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
		((TextView) findViewById(R.id.txt_title)).setText(R.string.forward);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		listView = (ListView) findViewById(R.id.lv);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		
		adapter = new ReceivedForwardAdapter(this);
		listView.setAdapter(adapter);
		
		// loading is set before the first request, so the onScroll fired on the empty list (0 + 0
		// >= 0) does not start a load-more too.
		loading = true;
		pageNumber = 1l;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onRefresh() {
		// Only a pending load-more blocks a refresh. A pull while the page-1 load is still running
		// starts another page-1 request.
		if(loadingMore) {
			refreshLayout.setRefreshing(false);
			return;
		}
		// The refresh gesture is switched off while the reload runs.
		refreshLayout.setEnabled(false);
		loading = true;
		pageNumber = 1l;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// All three flags must be clear and the last row visible. For example, first 3 plus
		// visible 7 gives 10 >= 10 rows.
		if(!loading && !loadingMore && !lastPage && firstVisibleItem + visibleItemCount >= totalItemCount){
			// Setting loadingMore first keeps the repeated scroll callbacks from sending the same
			// page twice.
			loadingMore = true;
			loadPage(handler.obtainMessage(1));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReceivedForward received = (ReceivedForward) parent.getItemAtPosition(position);
		if(received != null) {
			// The row's id is passed as the "id" extra to the detail screen.
			startActivity(new Intent(this, MicroblogDetailActivity.class)
				.putExtra("id", received.id));
		}
	}
	
	class Data {
		
		@Expose
		public int totalNumber;
		@Expose
		public List<ReceivedForward> data;
		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}

}
