/*
 * Loads the comments an art item has received from the getCommodityComment service into a
 * swipe-to-refresh list, ten per request. The first load and each refresh reset pageNumber to 1
 * and send a what-0 message, and reaching the end of the list sends what 1. ReceivedCommentHandler
 * receives each reply, and appendComments advances pageNumber and decides whether more pages
 * exist.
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

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ArtReceivedCommentAdapter;
import com.dorlevel.yitianxia.pojo.ArtReceivedComment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 艺术品收到的评价
 */
public class ArtReceivedCommentListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {

	final ArtReceivedCommentListActivity self = this;
	SwipeRefreshLayout swipeRefreshLayout;
	ListView listView;
	ArtReceivedCommentAdapter commentAdapter;

	/**
	 * refreshing and loadingMore block a scroll-triggered request while another load is in flight.
	 */
	boolean refreshing = false;
	boolean loadingMore = false;
	private boolean lastPage = false;
	/**
	 * The next page to request; it starts at 1 and rises by one for each appended page.
	 */
	private long pageNumber = 1;
	private String artId;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ReceivedCommentHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_art_received_comment_list);
		// The art whose comments are shown; it is sent as id in every request.
		artId = getIntent().getStringExtra("id");
		findViewById(R.id.img_back).setOnClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		swipeRefreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv);
		commentAdapter = new ArtReceivedCommentAdapter(self);
		listView.setAdapter(commentAdapter);

		refreshing = true;
		pageNumber = 1;
		// what 0 is a first load or refresh, what 1 a load-more
		requestPage(handler.obtainMessage(0));
	}

	/**
	 * The reply, or the bare message when offline, goes to msg's target, so the caller's what
	 * value tells the handler which kind of load it was.
	 */
	private void requestPage(Message msg) {
		if (AppUtils.isNetworkAvailable(self)) {
			ClientParams cp = new ClientParams();
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", PreferenceHelper.getString("user_id"));
			params.put("id", artId);
			params.put("pageSize", "10");
			params.put("pageNumber", String.valueOf(pageNumber));
			cp.params.put("param", "getCommodityComment");
			cp.params.put("jsonParam", AppUtils.mapToJson(params));
			cp.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(self, R.string.loading_data);
			new HttpTask(msg, cp, Data.class).execute();
		} else {
			// Still delivered without a reply, so the handler resets its flags.
			msg.sendToTarget();
			AppUtils.showToast(self, R.string.network_is_not_ok);
		}
	}

	/**
	 * 追加一页评价；页数按每页 10 条向上取整
	 */
	final void appendComments(List<ArtReceivedComment> comments, int totalNumber) {
		// This is the ceiling of totalNumber/10: 25 comments give 2, then 3, so lastPage becomes
		// true once pageNumber reaches 3.
		int pageCount = totalNumber / 10;
		if (totalNumber % 10 != 0) {
			pageCount++;
		}
		lastPage = pageNumber >= pageCount || totalNumber == 0;
		pageNumber++;
		commentAdapter.addComments(comments);
	}

	@Override
	public void onRefresh() {
		// Swiping is disabled so that a second pull cannot start while this load runs.
		swipeRefreshLayout.setEnabled(false);
		refreshing = true;
		pageNumber = 1;
		requestPage(handler.obtainMessage(0));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一行可见时加载下一页
		if (!refreshing && !loadingMore && !lastPage && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			requestPage(handler.obtainMessage(1));
		}
	}

	/**
	 * The reply shape HttpTask parses into: this page's comments and the total count that drives
	 * the page arithmetic.
	 */
	class Data {
		@Expose
		public List<ArtReceivedComment> data;
		@Expose
		public int totalNumber;
	}
}
