/*
 * Shows one paged list of posts, ten per page, whose kind comes from the trends_type argument. The
 * kinds are circle_square (sent as type "0"), friend_trends ("1") and my_trends ("2"). refresh()
 * restarts from page 1 through loadPage with message 0, and TrendsHandler replaces the list.
 * onScroll then fetches further pages with message 1, tagged with refreshCount so that replies
 * from before a refresh are dropped. Only circle_square loads on creation and works logged out;
 * the other kinds load in onResume when the stored user id differs from the last one requested,
 * and are cleared on logout. A receiver for five app broadcasts is registered in onResume and
 * removed in onPause.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.TrendsAdapter2;
import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;
import com.dorlevel.yitianxia.pojo.Trends;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendsFragment extends Fragment implements OnRefreshListener, OnScrollListener, OnItemClickListener {

	private View rootView;
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	Activity activity;

	TrendsAdapter2 adapter;
	String trendsType;

	/**
	 * Lets the static handler pass this fragment as the scroll listener.
	 */
	final TrendsFragment self = this;

	/**
	 * The user id at the time of the last request. onResume compares it to detect a login or
	 * account change, and clears it on logout so a later login forces a reload.
	 */
	private String currentUserId;

	boolean refreshing = false;
	private boolean noMoreData = false;
	boolean loadingMore = false;
	/**
	 * Set when a first-page reply arrives and reset at the end of that reply for circle_square, so
	 * isLoaded only stays true for the other kinds.
	 */
	boolean loaded;
	private long pageNumber = 1;
	/**
	 * Bumped by refresh(). A next-page reply tagged with an older value is dropped.
	 */
	private int refreshCount;

	/**
	 * Registered in onResume with five actions and unregistered in onPause; the two calls must
	 * stay paired.
	 */
	private BroadcastReceiver broadcastReceiver = new TrendsReceiver(this);

	@SuppressLint("HandlerLeak")
	private Handler handler = new TrendsHandler(this);

	static class TrendsHandler extends Handler {

		private final TrendsFragment fragment;

		public TrendsHandler(TrendsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			ResponseBody body = (ResponseBody) msg.obj;
			switch (msg.what) {
			case 0:
				fragment.loaded = true;
				// Stops the pull spinner and re-enables the swipe that onRefresh disabled, for
				// every outcome.
				if (fragment.refreshLayout != null) {
					fragment.refreshLayout.setRefreshing(false);
					fragment.refreshLayout.setEnabled(true);
				}
				if (body != null) {
					if ("0".equals(body.base.code)) {
						try {
							Data data = (Data) body.data;
							if (data.data != null) {
								// Replaces the list, then attaches the scroll listener, so paging
								// cannot start before page 1 is shown.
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
				if ("circle_square".equals(fragment.trendsType)) {
					fragment.loaded = false;
				}
				fragment.refreshing = false;
				break;
			case 1:
				// Drops a next-page reply from before the latest refresh. For example, a load-more
				// is sent with refreshCount 3 and a pull then makes it 4: the late reply with arg1
				// 3 is ignored, and refresh has already cleared loadingMore.
				if (msg.arg1 != fragment.refreshCount) {
					break;
				}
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
				// Cleared after every accepted reply, including the null body sent when offline.
				fragment.loadingMore = false;
				break;
			}
		}

	};

	/**
	 * Records the requesting user and maps trendsType to the server type, leaving it empty for an
	 * unknown kind. It then sends dynamicList for pageNumber with a page size of 10, and the
	 * reply, parsed as Data, returns as m. When offline, m is sent at once with no body, so the
	 * handler still ends the load.
	 */
	private void loadPage(Message m) {
		currentUserId = PreferenceHelper.getString("user_id");
		if (AppUtils.isNetworkAvailable(activity)) {
			String type = "";
			if ("circle_square".equals(trendsType)) {
				type = "0";
			} else if ("friend_trends".equals(trendsType)) {
				type = "1";
			} else if ("my_trends".equals(trendsType)) {
				type = "2";
			}
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("pageSize", "10");
			map.put("pageNumber", pageNumber + "");
			map.put("type", type);
			params.params.put("param", "dynamicList");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			params.extras.put("userId", PreferenceHelper.getString("user_id"));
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
		// Rounds the page count up. For example, totalNumber 10 gives 1 page with remainder 0, so
		// after page 1, pageNumber 1 >= 1 ends paging; totalNumber 11 gives 2 pages.
		if (totalNumber % 10 != 0) {
			size += 1;
		}
		if (pageNumber >= size) {
			noMoreData = true;
		} else {
			noMoreData = false;
		}
		if (totalNumber == 0) {
			noMoreData = true;
		}
		// After refresh() and the first reply, this becomes 2, the next page that onScroll
		// requests.
		pageNumber++;
		adapter.addTrends(trendList);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read here, before onActivityCreated, because the load there depends on it; the arguments
		// must hold trends_type.
		trendsType = getArguments().getString("trends_type");
		rootView = inflater.inflate(R.layout.common_list, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		listView = (ListView) rootView.findViewById(R.id.lv);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);

		adapter = new TrendsAdapter2(activity, true);
		listView.setAdapter(adapter);

		// The other kinds wait for onResume, which loads them only when a user is logged in.
		loaded = false;
		if ("circle_square".equals(trendsType)) {
			refresh();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Trends trends = (Trends) parent.getItemAtPosition(position);
		if (trends != null) {
			startActivity(new Intent(activity, MicroblogDetailActivity.class)
					.putExtra("id", trends.id).putExtra("position", position));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		activity.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onRefresh() {
		// Non-public kinds need login. The swipe has not been disabled yet on this path, so only
		// the spinner is stopped.
		if (!"circle_square".equals(trendsType) && !PreferenceHelper.isLoggedIn()) {
			refreshLayout.setRefreshing(false);
			AppUtils.showLoginPrompt(activity);
			return;
		}
		refreshLayout.setEnabled(false);
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!"circle_square".equals(trendsType)) {
			if (PreferenceHelper.isLoggedIn()) {
				// currentUserId is null on the first resume and after logout, so this reloads
				// then, and also when another account has signed in.
				if (!PreferenceHelper.getString("user_id").equals(currentUserId)) {
					refresh();
				}
			} else {
				// When logged out, empties the list and forgets the user so that the next login
				// reloads it.
				adapter.clearTrends();
				adapter.notifyDataSetChanged();
				currentUserId = null;
			}
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorlevel.yitianxia.action.sync_microblog_praise_state");
		filter.addAction("com.dorlevel.yitianxia.action.microblog_list_refresh");
		filter.addAction("com.dorlevel.yitianxia.action.publish_microblog_success");
		filter.addAction("com.dorlevel.yitianxia.action.current_account_removed");
		filter.addAction("com.dorlevel.yitianxia.action.connection_conflict");
		activity.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Paging stops for non-public kinds while logged out, matching the cleared list.
		if (!"circle_square".equals(trendsType) && !PreferenceHelper.isLoggedIn()) {
			return;
		}
		if (refreshing || loadingMore || noMoreData) {
			return;
		}
		// Load-more fires when the last row is visible; arg1 carries the current refreshCount for
		// the handler's check.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			loadPage(handler.obtainMessage(1, refreshCount, 0));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Order matters here. refreshCount goes up before the request, so any older load-more reply no
	 * longer matches; loadingMore is cleared because that dropped reply will never clear it.
	 */
	public void refresh() {
		refreshing = true;
		refreshCount++;
		loadingMore = false;
		pageNumber = 1;
		loadPage(handler.obtainMessage(0));
	}

	/**
	 * Gson target for one page of posts; totalNumber is the count across all pages.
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
