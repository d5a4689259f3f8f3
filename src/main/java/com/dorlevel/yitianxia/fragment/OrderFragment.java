/*
 * Lists one tab of the user's orders, filtered by the order_type argument and fetched ten at a
 * time. refresh and pull-to-refresh request page 1 with message 0, and onScroll requests the next
 * page with message 1 once the last row shows. requestOrders sends the orderList call for the
 * current page. onOrdersLoaded takes one page and the server's total, marks the last page, moves
 * page on and appends the shops. loading guards page 1 and loadingMore guards the next page.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.dorlevel.yitianxia.adapter.OrderShopAdapter;
import com.dorlevel.yitianxia.pojo.OrderShop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单中的一页，order_type：0 全部，1 待付款，2 待发货，3 待收货，4 待评价
 */
public class OrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	Activity activity;
	SwipeRefreshLayout swipeRefreshLayout;
	ListView listView;
	OrderShopAdapter adapter;
	/** Attached by OrderFragmentHandler once the first page has arrived. */
	final AbsListView.OnScrollListener scrollListener = this;

	/**
	 * loading blocks a second page-1 request and any next-page request; loadingMore blocks a
	 * second next-page request.
	 */
	boolean loading = false;
	boolean loadingMore = false;
	private boolean isLastPage = false;
	/**
	 * Next page to request, counted from 1.
	 */
	private long page = 1;
	private int orderType;

	@SuppressLint("HandlerLeak")
	private Handler handler = new OrderFragmentHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, null);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl);
		swipeRefreshLayout.setOnRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.lv);
		// The hosting activity receives the pay and comment results and refreshes this page.
		adapter = new OrderShopAdapter(activity);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no arguments the tab shows all orders, type 0.
		orderType = getArguments() == null ? 0 : getArguments().getInt("order_type", 0);
		refresh();
	}

	/**
	 * 重新加载第一页
	 */
	public void refresh() {
		// A page-1 request is already out; a pull arriving now leaves the swipe layout disabled as
		// onRefresh set it.
		if (loading) {
			return;
		}
		loading = true;
		page = 1;
		requestOrders(handler.obtainMessage(0));
	}

	@Override
	public void onRefresh() {
		swipeRefreshLayout.setEnabled(false);
		refresh();
	}

	private void requestOrders(Message msg) {
		if (AppUtils.isNetworkAvailable(activity)) {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("order_type", orderType + "");
			// Must stay equal to the 10 used in onOrdersLoaded.
			map.put("pageSize", "10");
			map.put("pageNumber", page + "");
			params.params.put("param", "orderList");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			new HttpTask(msg, params, Data.class).execute();
		} else {
			// Without network the message is still sent, with nothing attached, so the handler
			// still gets this request's message.
			msg.sendToTarget();
			AppUtils.showToast(activity, R.string.network_is_not_ok);
		}
	}

	/**
	 * Example: totalNumber 25 gives 2 full pages plus a remainder, so 3; after page 3 loads,
	 * isLastPage is true and page becomes 4. totalNumber 0 gives 0 pages, so page 1 is already the
	 * last.
	 */
	final void onOrdersLoaded(List<OrderShop> orders, int totalNumber) {
		int totalPage = totalNumber / 10;
		if (totalNumber % 10 != 0) {
			totalPage++;
		}
		isLastPage = page >= totalPage;
		page++;
		adapter.addShops(orders);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True once the last row is visible, for example first 5 + visible 5 >= 10 rows.
		if (!loading && !loadingMore && !isLastPage && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			requestOrders(handler.obtainMessage(1));
		}
	}

	/**
	 * Reply shape: the shops of one page and the total count over all pages.
	 */
	class Data {
		@Expose
		public List<OrderShop> data;

		@Expose
		public int totalNumber;

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}
}
