/*
 * Lists items similar to the one whose "id" arrives in the intent, as a two-column staggered grid.
 * Pages of 10 are requested through HttpTask and parsed into Data. SimilarArtListMessageHandler
 * passes each reply to onArtsLoaded, which appends the items and advances paging.
 * SimilarArtLoadMoreListener watches scrolling to ask for more, and SimilarArtSyncReceiver listens
 * for collect-state broadcasts only while the activity is resumed.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.exrecyclerview.ExRecyclerView;
import com.dorlevel.view.exrecyclerview.OnRcvScrollListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ArtAdapter;
import com.dorlevel.yitianxia.pojo.Art;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同款列表
 * 
 */
public class SimilarArtListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	final SimilarArtListActivity self = this;

	ArtAdapter artAdapter;

	private ExRecyclerView recyclerView;

	private android.support.v7.widget.StaggeredGridLayoutManager layoutManager;

	private String artId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_similar_art_list);

		artId = getIntent().getStringExtra("id");

		findViewById(R.id.img_back).setOnClickListener(this);

		recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);

		layoutManager = new android.support.v7.widget.StaggeredGridLayoutManager(2,
				android.support.v7.widget.StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		artAdapter = new ArtAdapter(self, false);

		recyclerView.setOnItemClickListener(this);
		recyclerView.setAdapter(artAdapter);

		recyclerView.setOnScrollListener(new OnRcvScrollListener(
				OnRcvScrollListener.LAYOUT_MANAGER_TYPE.STAGGERED_GRID,
				new SimilarArtLoadMoreListener(self)));
		// The first request uses page 1 and message what 0, with isFirstLoad set.
		isFirstLoad = true;
		pageNumber = 1;// 从第1页重新开始
		requestSimilarArts(resultHandler.obtainMessage(0));
	}

	boolean isFirstLoad = false;

	// 已加载到最后一页
	boolean isLastPage = false;

	boolean isLoading = false;

	/**
	 * The next page to request; it starts at 1 and grows by one per loaded page.
	 */
	private long pageNumber = 1;

	/**
	 * 请求数据
	 * 
	 * @param message
	 */
	final void requestSimilarArts(Message message) {
		// Offline, the message is still sent, with no result object, so the handler runs for every
		// request.
		if (AppUtils.isNetworkAvailable(self)) {

			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			map.put("id", artId);
			// The page size of 10 must match the divisor used in onArtsLoaded.
			map.put("pageSize", "10");
			map.put("pageNumber", pageNumber + "");
			params.params.put("param", "getCommoditySimilarity");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params
					.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(self, R.string.loading_data);
			new HttpTask(message, params, Data.class).execute();
		} else {
			message.sendToTarget();
			AppUtils.showToast(self, R.string.network_is_not_ok);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new SimilarArtListMessageHandler(this);

	final void onArtsLoaded(List<Art> datas, int totalNumber) {

		AppUtils.logMessage(pageNumber + "");
		// 总页数，每页 10 条
		int pageCount = 0;
		// Rounds up, e.g. a total of 25 gives 3 pages and 20 gives 2; after page 3 of 25,
		// pageNumber 3 >= 3 marks the last page.
		if (totalNumber % 10 != 0) {
			pageCount = totalNumber / 10 + 1;
		} else {
			pageCount = totalNumber / 10;
		}
		if (pageNumber >= pageCount) {
			isLastPage = true;
		} else {
			isLastPage = false;
		}

		if (totalNumber == 0) {
			isLastPage = true;
		}
		// Incremented after every load, so the next request asks for the following page.
		pageNumber++;
		artAdapter.addArts(datas);
	}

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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Art art = artAdapter.getArt(position);
		if (null != art) {
			// Passes the item id and its grid position to the detail screen.
			startActivity(new Intent(self, ArtDetailActivity.class).putExtra(
					"id", art.id).putExtra("position", position));
		}
	}

	private BroadcastReceiver syncReceiver = new SimilarArtSyncReceiver(this);

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with the registration in onResume, so broadcasts arrive only while the activity
		// is resumed.
		unregisterReceiver(syncReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		registerReceiver(syncReceiver, new IntentFilter(
				"com.dorlevel.yitianxia.action.sync_art_collect_state"));
	}

	/**
	 * Response shape for getCommoditySimilarity: the overall item count and the items of one page.
	 */
	class Data {
		@Expose
		public int totalNumber;

		@Expose
		public List<Art> data;

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}
}
