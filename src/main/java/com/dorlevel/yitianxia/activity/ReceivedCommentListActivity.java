/*
 * Shows a paged list of comments the current user has received, ten per request, using the
 * "getRespondCommentByUser" request. onCreate and pull-to-refresh reset pageNumber to 1 and send
 * handler message 0. Reaching the list's bottom sends message 1 for the next page. The loading,
 * loadingMore and lastPage flags decide whether a new request may start. onDataLoaded derives
 * lastPage from the server's total, advances pageNumber and appends the comments. Rows are
 * display-only, since no item click listener is set.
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
import com.dorlevel.yitianxia.adapter.ReceivedCommentAdapter;
import com.dorlevel.yitianxia.pojo.ReceivedComment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedCommentListActivity extends BaseActivity implements 
	SwipeRefreshLayout.OnRefreshListener,
	View.OnClickListener,
	AbsListView.OnScrollListener {
	
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	ReceivedCommentAdapter adapter;
	final ReceivedCommentListActivity self = this;
	boolean loading = false;
	private boolean lastPage = false;
	boolean loadingMore = false;
	private long pageNumber = 1l;
	@SuppressLint("HandlerLeak")
	private Handler handler = new ReceivedCommentListHandler(this);
	
	/**
	 * The message argument identifies the request kind (0 reload, 1 load-more) and is handed to
	 * HttpTask, which delivers it to the handler.
	 */
	private void loadPage(Message message) {
		if(!AppUtils.isNetworkAvailable(this)) {
			// With no network, the message goes to the handler straight away without a request,
			// then a toast tells the user.
			message.sendToTarget();
			AppUtils.showToast(this, R.string.network_is_not_ok);
		} else {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("pageSize", "10");
			// pageNumber is 1-based and sent as text inside jsonParam.
			map.put("pageNumber", pageNumber + "");
			params.params.put("param", "getRespondCommentByUser");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			new HttpTask(message, params, Data.class).execute();
		}
	}
	
	/**
	 * Rounds the total up to whole pages of 10. For example, 30 comments give exactly 3 pages with
	 * no remainder, so asking for page 3 ends paging, while page 2 does not.
	 */
	final void onDataLoaded(List<ReceivedComment> data, int totalCount){
		AppUtils.logMessage(pageNumber + "");
		int pageCount = (totalCount / 10);
		if(totalCount % 10 != 0)
			pageCount++;
		if(pageNumber >= pageCount)
			lastPage = true;
		else
			lastPage = false;
		// A zero total ends paging regardless of the page just asked for.
		if(totalCount == 0){
			lastPage = true;
		}
		// pageNumber is incremented only here, after a page arrives, so a failed request that
		// never reaches this method re-asks for the same page.
		pageNumber++;
		adapter.addComments(data);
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
		((TextView) findViewById(R.id.txt_title)).setText(R.string.comment);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		listView = (ListView) findViewById(R.id.lv);
		listView.setDivider(null);
		
		adapter = new ReceivedCommentAdapter(this);
		listView.setAdapter(adapter);
		
		// loading is set first so onScroll, which sees 0 + 0 >= 0 on the empty list, cannot start
		// a parallel load-more.
		loading = true;
		pageNumber = 1l;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onRefresh() {
		// A refresh during any pending request just stops the spinner, so at most one reload or
		// load-more runs at a time.
		if(loading || loadingMore) {
			refreshLayout.setRefreshing(false);
			return;
		}
		// The gesture is disabled for the length of the reload, so it cannot be pulled again
		// meanwhile.
		refreshLayout.setEnabled(false);
		loading = true;
		pageNumber = 1l;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The request fires once the last row is visible, for example first 5 plus visible 5 >= 10
		// rows. It is blocked while any load runs or after the final page.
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
		public List<ReceivedComment> data;
		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}
	
}
