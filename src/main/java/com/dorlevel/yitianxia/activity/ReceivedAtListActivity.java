/*
 * Shows a paged list of posts that mention the current user, titled "@我", fetched ten at a time
 * with the "getDynamicByCall" request. The first load and pull-to-refresh reset pageNumber to 1
 * and send handler message 0. Scrolling to the bottom sends message 1 for the next page. The
 * loading, loadingMore and lastPage flags gate when a new request may start. onDataLoaded works
 * out from the server's total whether more pages remain, advances pageNumber and appends the rows.
 * Tapping a row opens MicroblogDetailActivity with that post's id.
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
import com.dorlevel.yitianxia.adapter.ReceivedAtAdapter;
import com.dorlevel.yitianxia.pojo.ReceivedAt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedAtListActivity extends BaseActivity implements 
	SwipeRefreshLayout.OnRefreshListener,
	View.OnClickListener,
	AbsListView.OnScrollListener,
	AdapterView.OnItemClickListener {

	SwipeRefreshLayout refreshLayout;
	ListView listView;
	ReceivedAtAdapter adapter;
	final ReceivedAtListActivity self = this;
	boolean loading = false;
	private boolean lastPage = false;
	boolean loadingMore = false;
	private long pageNumber = 1l;
	@SuppressLint("HandlerLeak")
	private Handler handler = new ReceivedAtListHandler(this);
	
	/**
	 * The caller picks the message, with what 0 for a reload and 1 for a load-more, and the
	 * HttpTask carries it to the handler.
	 */
	private void loadPage(Message message) {
		if(!AppUtils.isNetworkAvailable(this)) {
			// Offline, the message is still sent at once with no response attached, so the handler
			// is told about this request anyway.
			message.sendToTarget();
			AppUtils.showToast(this, R.string.network_is_not_ok);
		} else {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			// The page size of 10 must match the divisor 10 in onDataLoaded, or the last-page test
			// drifts.
			map.put("pageSize", "10");
			map.put("pageNumber", pageNumber + "");
			params.params.put("param", "getDynamicByCall");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			new HttpTask(message, params, Data.class).execute();
		}
	}
	
	/**
	 * pageCount is totalCount divided by 10, rounded up. For example, totalCount 25 gives 2 and
	 * then 3. Asking for page 2 leaves lastPage false, while page 3 gives 3 >= 3 and sets it true.
	 */
	final void onDataLoaded(List<ReceivedAt> data, int totalCount){
		AppUtils.logMessage(pageNumber + "");
		int pageCount = (totalCount / 10);
		if(totalCount % 10 != 0)
			pageCount++;
		if(pageNumber >= pageCount)
			lastPage = true;
		else
			lastPage = false;
		// With a total of zero, paging always stops, whatever pageNumber is.
		if(totalCount == 0){
			lastPage = true;
		}
		// pageNumber moves past the page just received, so the next loadPage asks for the one
		// after it.
		pageNumber++;
		adapter.addReceivedAts(data);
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
		((TextView) findViewById(R.id.txt_title)).setText("@我");
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		listView = (ListView) findViewById(R.id.lv);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		
		adapter = new ReceivedAtAdapter(this);
		listView.setAdapter(adapter);
		
		// loading is set before the first request because onScroll can fire on the empty list.
		// There firstVisibleItem 0 plus visibleItemCount 0 >= totalItemCount 0, which would
		// otherwise start a second request.
		loading = true;
		pageNumber = 1l;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onRefresh() {
		// The refresh gesture is disabled during the reload. This handler starts the reload even
		// while a load-more is pending.
		refreshLayout.setEnabled(false);
		loading = true;
		pageNumber = 1l;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The bottom test, for example with 10 rows, first visible 4 and 6 visible, gives 10 >= 10
		// and triggers. Within this class the flags are only ever set, never cleared.
		if(!loading && !loadingMore && !lastPage && firstVisibleItem + visibleItemCount >= totalItemCount){
			// loadingMore is set before the request, so the repeated onScroll callbacks during it
			// don't queue duplicate pages.
			loadingMore = true;
			loadPage(handler.obtainMessage(1));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReceivedAt receivedAt = (ReceivedAt) parent.getItemAtPosition(position);
		if(receivedAt != null) {
			startActivity(new Intent(this, MicroblogDetailActivity.class)
				.putExtra("id", receivedAt.id));
		}
	}
	
	class Data {
		
		@Expose
		public int totalNumber;
		@Expose
		public List<ReceivedAt> data;
		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}
	
}
