/*
 * Lists one person's posts, ten per page, under a header that reads as my trends or his trends.
 * The header depends on whether person_id from the arguments matches the stored user id.
 * onActivityCreated loads page 1 through loadPage with message 0. Trends2Handler replaces the list
 * and only then installs the scroll listener; after that, onScroll requests further pages with
 * message 1 once the end of the list is visible. refreshing, loadingMore and noMoreData stop
 * scrolling from starting a load while one runs or after the last page. A tap opens the post's
 * detail screen.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.TrendsAdapter;
import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;
import com.dorlevel.yitianxia.pojo.Trends;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trends2Fragment extends Fragment implements OnScrollListener, OnItemClickListener {

	private View rootView;
	private View headerView;
	private TextView tipText;
	Activity activity;

	ListView listView;
	TrendsAdapter adapter;

	/**
	 * Lets the static handler pass this fragment as the scroll listener.
	 */
	final Trends2Fragment self = this;

	private String personId;
	/**
	 * Replaced in onActivityCreated by comparing person_id with the stored user id.
	 */
	private boolean isMyTrends = true;

	boolean refreshing = false;
	private boolean noMoreData = false;
	boolean loadingMore = false;
	/**
	 * The next page to request; it starts at 1 and appendTrends advances it after each page is
	 * added.
	 */
	private long pageNumber = 1;

	/**
	 * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
	 * fragment is resumed; the two calls must stay paired.
	 */
	private BroadcastReceiver praiseStateReceiver = new Trends2PraiseReceiver(this);

	@SuppressLint("HandlerLeak")
	private Handler handler = new Trends2Handler(this);

	/**
	 * Handles both kinds of reply: what 0 is the first page and what 1 is a following page.
	 */
	static class Trends2Handler extends Handler {

		private final Trends2Fragment fragment;

		public Trends2Handler(Trends2Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			ResponseBody body = (ResponseBody) msg.obj;
			switch (msg.what) {
			case 0:
				if (body != null) {
					if ("0".equals(body.base.code)) {
						try {
							Data data = (Data) body.data;
							if (data.data != null) {
								// The first page replaces the list, and the scroll listener is
								// attached only now, so no load-more runs before page 1 has
								// arrived.
								fragment.adapter.clearTrends();
								fragment.appendTrends(data.data, data.totalNumber);
								AppUtils.logMessage(fragment.adapter.getCount() + "");
								fragment.listView.setOnScrollListener(fragment.self);
							} else {
								AppUtils.showToast(fragment.activity, R.string.load_data_fail);
							}
						} catch (Exception e) {
							AppUtils.showToast(fragment.activity, R.string.load_data_fail);
							AppUtils.logException(e);
						}
					} else {
						AppUtils.showToast(fragment.activity, body.base.message);
					}
				}
				// Cleared whatever the result, including the null body sent by loadPage when
				// offline, so scrolling can trigger loads again.
				fragment.refreshing = false;
				break;
			case 1:
				if (body != null) {
					if ("0".equals(body.base.code)) {
						try {
							Data data = (Data) body.data;
							if (data.data != null) {
								fragment.appendTrends(data.data, data.totalNumber);
							} else {
								AppUtils.showToast(fragment.activity, R.string.load_data_fail);
							}
						} catch (Exception e) {
							AppUtils.showToast(fragment.activity, R.string.load_data_fail);
							AppUtils.logException(e);
						}
					} else {
						AppUtils.showToast(fragment.activity, body.base.message);
					}
				}
				fragment.loadingMore = false;
				break;
			}
		}

	};

	/**
	 * Sends the ownDynamic request for pageNumber with a page size of 10 and personId; the reply,
	 * parsed as Data, comes back as m. When offline, m is sent at once with no body, so the
	 * handler still clears its flag.
	 */
	private void loadPage(Message m) {
		if (AppUtils.isNetworkAvailable(activity)) {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("pageSize", "10");
			map.put("pageNumber", pageNumber + "");
			map.put("personId", personId);
			params.params.put("param", "ownDynamic");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			new HttpTask(m, params, Data.class).execute();
		} else {
			m.sendToTarget();
			AppUtils.showToast(activity, R.string.network_is_not_ok);
		}
	}

	final void appendTrends(List<Trends> trendList, int totalNumber) {
		AppUtils.logMessage(pageNumber + "");
		// Number of pages at 10 items per page
		int size = totalNumber / 10;
		// Rounds the page count up. For example, totalNumber 25 gives 25/10 = 2 with remainder 5,
		// so 3 pages; after page 3 is added, pageNumber 3 >= 3 marks the end.
		if (totalNumber % 10 != 0) {
			size += 1;
		}
		if (pageNumber >= size) {
			noMoreData = true;
		} else {
			noMoreData = false;
		}
		// An empty result also ends paging.
		if (totalNumber == 0) {
			noMoreData = true;
		}
		pageNumber++;
		adapter.addTrends(trendList);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.common_list_without_refresh, null);
		headerView = inflater.inflate(R.layout.fragment_fan_trends_header, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Requires arguments that hold person_id.
		personId = getArguments().getString("person_id");
		tipText = (TextView) headerView.findViewById(R.id.txt_tip);
		isMyTrends = PreferenceHelper.getString("user_id").equals(personId);
		if (isMyTrends) {
			tipText.setText(R.string.my_trends);
		} else {
			tipText.setText(R.string.his_trends);
		}

		listView = (ListView) rootView.findViewById(R.id.insideview);
		// The header counts as a list item, so the positions seen by onItemClick and onScroll
		// include it.
		listView.addHeaderView(headerView);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);

		adapter = new TrendsAdapter(activity);
		listView.setAdapter(adapter);

		// Marks the first load as running so onScroll cannot start a page load alongside it.
		refreshing = true;
		pageNumber = 1;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the header yields a null item, which is ignored; the position passed on counts
		// the header row.
		Trends trends = (Trends) parent.getItemAtPosition(position);
		if (trends != null) {
			AppUtils.logMessage(trends.toString());
			startActivity(new Intent(activity, MicroblogDetailActivity.class)
					.putExtra("id", trends.id).putExtra("position", position));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		activity.unregisterReceiver(praiseStateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.registerReceiver(praiseStateReceiver, new IntentFilter(
				"com.dorlevel.yitianxia.action.sync_microblog_praise_state"));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Skipped while any load is running or after the last page.
		if (refreshing || loadingMore || noMoreData) {
			return;
		}
		// True when the last visible row is the last row; for example, with rows 5..9 of 10
		// visible, 5 + 5 >= 10.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			loadPage(handler.obtainMessage(1));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Gson target for one page; totalNumber is the full count across all pages and is used to find
	 * the last page.
	 */
	class Data {

		@Expose
		public int totalNumber;
		@Expose
		public List<Trends> data;

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}

	}

}
