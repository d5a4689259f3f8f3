/*
 * Shows, page by page, the users who liked one post. onActivityCreated reads the post id, sets up
 * the list and calls refresh. requestPraises sends one server request for the current page, and
 * HttpTask is handed message 0 (first page) or 1 (next page) for the handler. onPraisesLoaded
 * takes one page's rows with the total count, appends them and moves page on. onScroll asks for
 * the next page when the last row comes into view, unless a load is running or the last page has
 * been reached.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.PraiseAdapter;
import com.dorlevel.yitianxia.pojo.MicroblogPraise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某条动态的点赞用户列表（参数 "id"），每页10条，滑到底部加载更多。
 */
public class MicroblogPraiseFragment extends Fragment implements AbsListView.OnScrollListener {

	/**
	 * The fragment itself, typed as a scroll listener; onScroll only starts loads once it is
	 * registered on listView.
	 */
	final AbsListView.OnScrollListener scrollListener = this;
	private View contentView;
	Activity activity;
	ListView listView;
	PraiseAdapter adapter;

	private String id;
	/**
	 * refreshing and loadingMore are set when a first-page or next-page request starts; onScroll
	 * starts nothing while either is true.
	 */
	boolean refreshing = false;
	private boolean isLastPage = false;
	boolean loadingMore = false;
	/**
	 * Number of the page to request next, counted from 1; refresh resets it to 1 and only
	 * onPraisesLoaded advances it.
	 */
	private long page = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.common_list_without_refresh, null);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments must carry "id"; without arguments getArguments() is null and this line
		// throws.
		id = getArguments().getString("id");
		listView = (ListView) contentView.findViewById(R.id.insideview);
		adapter = new PraiseAdapter(activity);
		listView.setAdapter(adapter);
		refresh();
	}

	public void refresh() {
		if (activity == null) {// 还未添加到页面，onActivityCreated 时会加载
			return;
		}
		refreshing = true;
		page = 1;
		// Message 0 marks this as a first-page load, as opposed to 1 from onScroll.
		requestPraises(handler.obtainMessage(0));
	}

	private void requestPraises(Message msg) {
		if (AppUtils.isNetworkAvailable(activity)) {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("id", id);
			// Must match the 10 used to count pages in onPraisesLoaded.
			map.put("pageSize", "10");
			map.put("pageNumber", "" + page);
			params.params.put("param", "getUserByDynamicGood");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			// Data.class is the type HttpTask is given for the reply, and msg is passed along with
			// it.
			new HttpTask(msg, params, Data.class).execute();
		} else {
			// Without network the message is still sent, with nothing attached, so the handler
			// still gets this request's message.
			msg.sendToTarget();
			AppUtils.showToast(activity, R.string.network_is_not_ok);
		}
	}

	/**
	 * Shape of the reply: the total count over all pages and the rows of the requested page.
	 */
	class Data {
		@Expose
		public int totalNumber;

		@Expose
		public List<MicroblogPraise> data;
	}

	/**
	 * Example: total 25 gives 2 full pages plus a remainder, so 3 pages; after page 1 loads, 1 >=
	 * 3 is false and page becomes 2. isLastPage is worked out before page++ so it judges the page
	 * just loaded. With total 0 the list ends at once.
	 */
	final void onPraisesLoaded(List<MicroblogPraise> data, int total) {
		int totalPage = total / 10;
		if (total % 10 != 0) {
			totalPage++;
		}
		isLastPage = page >= totalPage || total == 0;
		page++;
		adapter.addItems(data);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty list also meets the row test (0 + 0 >= 0), so only the flags keep this from
		// firing while the first page is loading.
		if (!refreshing && !loadingMore && !isLastPage && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			loadingMore = true;
			requestPraises(handler.obtainMessage(1));
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new MicroblogPraiseHandler(this);
}
