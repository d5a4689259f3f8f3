/*
 * Artwork list and search results. The query is built from a keyword or label, a category id, a
 * location and a sort key, and each change in the filter tabs restarts it from page 1. Pages of 10
 * are requested through HttpTask as handler messages: what 0 for a reload and 1 for an appended
 * page. onArtsLoaded works out whether more pages remain. onLoadMore, driven by the scroll
 * listener, fetches the next page only while no request is running and the last page has not been
 * reached.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.view.AddressSelectLayout;
import com.dorlevel.view.ArtSortLayout;
import com.dorlevel.view.CitySelectListener;
import com.dorlevel.view.ClassificationView;
import com.dorlevel.view.ExpandTabView;
import com.dorlevel.view.OnArtSortSelectListener;
import com.dorlevel.view.OnRightClassificationSelectListener;
import com.dorlevel.view.exrecyclerview.ExRecyclerView;
import com.dorlevel.view.exrecyclerview.LoadMoreListener;
import com.dorlevel.view.exrecyclerview.OnRcvScrollListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ArtAdapter;
import com.dorlevel.yitianxia.dao.SearchArtHistoryDao;
import com.dorlevel.yitianxia.pojo.Art;
import com.dorlevel.yitianxia.pojo.ArtSort;
import com.dorlevel.yitianxia.pojo.City;
import com.dorlevel.yitianxia.pojo.ClassificationRight;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 艺术品列表 / 搜索结果：按关键字、分类（或标签）、地区和排序查询，瀑布流分页加载
 */
public class ArtListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnRightClassificationSelectListener, CitySelectListener, OnArtSortSelectListener, LoadMoreListener {
	final ArtListActivity self = this;
	ExpandTabView expandTabView;
	ArtAdapter adapter;

	/** 搜索关键字（搜索页传入），保存到搜索历史 */
	String keyword;
	/** 分类标签（如“送朋友”、“原创”），查询时作为关键字 */
	private String label;
	private String classId;
	private String location = "";
	/**
	 * Location "" and sort "0" are what the first query sends before any tab is used.
	 */
	private String sort = "0";

	/**
	 * Set when a request starts and checked by onLoadMore, so only one page request runs at a
	 * time.
	 */
	boolean loading = false;
	private boolean lastPage = false;
	/**
	 * Number of the next page to request; reload sets it to 1, and each arrival in onArtsLoaded
	 * advances it.
	 */
	private long pageNumber = 1;

	@SuppressLint("HandlerLeak")
	Handler handler = new ArtListHandler(this);
	private BroadcastReceiver syncReceiver = new ArtListCollectReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_art_list);
		keyword = getIntent().getStringExtra("keyword");
		label = getIntent().getStringExtra("label");
		classId = getIntent().getStringExtra("classid");
		findViewById(R.id.img_back).setOnClickListener(this);
		// The keyword wins over the label, and the label is trimmed; with both empty, the layout's
		// own title stays.
		if (!TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(label)) {
			((TextView) findViewById(R.id.txt_title)).setText(TextUtils.isEmpty(keyword) ? label.trim() : keyword);
		}

		ClassificationView classificationView = new ClassificationView(self);
		classificationView.setOnSelectListener(self);
		AddressSelectLayout addressLayout = new AddressSelectLayout(self);
		addressLayout.setOnSelectListener(self);
		ArtSortLayout sortLayout = new ArtSortLayout(self);
		sortLayout.setOnSelectListener(self);
		expandTabView = (ExpandTabView) findViewById(R.id.etv);
		// This tab order fixes the indices the select callbacks pass to setTitle: 0 category, 1
		// region, 2 sort.
		expandTabView.setValue(Arrays.asList("全部分类", "全国", sortLayout.getShowText()),
				Arrays.<View>asList(classificationView, addressLayout, sortLayout));

		ExRecyclerView recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		adapter = new ArtAdapter(self, false);
		recyclerView.setOnItemClickListener(self);
		recyclerView.setAdapter(adapter);
		// STAGGERED_GRID must match the StaggeredGridLayoutManager set above, since the scroll
		// listener casts to that type.
		recyclerView.setOnScrollListener(new OnRcvScrollListener(OnRcvScrollListener.LAYOUT_MANAGER_TYPE.STAGGERED_GRID, self));
		reload();
	}

	/**
	 * 从第一页重新查询
	 */
	private void reload() {
		// loading is raised before the request, so a scroll reaching the end meanwhile cannot
		// start a parallel page load; lastPage is left to be recomputed when the first page
		// arrives.
		loading = true;
		pageNumber = 1;
		LoadingDialogHelper.showLoading(self, R.string.loading_data);
		requestPage(handler.obtainMessage(0));
	}

	private void requestPage(Message msg) {
		if (AppUtils.isNetworkAvailable(self)) {
			ClientParams cp = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			// "10" must stay in step with the divisor in onArtsLoaded, which derives the page
			// count from it.
			map.put("pageSize", "10");
			map.put("pageNumber", String.valueOf(pageNumber));
			// A non-empty label replaces the keyword in the query and is trimmed; otherwise the
			// keyword or "" is sent, and a null classId is sent as "".
			map.put("keyword", TextUtils.isEmpty(label) ? (keyword == null ? "" : keyword) : label.trim());
			map.put("classId", classId == null ? "" : classId);
			map.put("location", location);
			map.put("sort", sort);
			cp.params.put("param", "getCommodityList");
			cp.params.put("jsonParam", AppUtils.mapToJson(map));
			cp.params.put("token", PreferenceHelper.getString("token"));
			new HttpTask(msg, cp, Data.class).execute();
		} else {
			// Still delivered without a reply, so the handler resets the loading flag.
			msg.sendToTarget();
			AppUtils.showToast(self, R.string.network_is_not_ok);
		}
	}

	/**
	 * 一页数据到达；页数按每页 10 条向上取整
	 */
	final void onArtsLoaded(List<Art> arts, int totalNumber, boolean firstPage) {
		// Example: totalNumber 25 gives 2 remainder 5, so 3 pages; when page 3 arrives, pageNumber
		// 3 >= 3 sets lastPage, and pageNumber then becomes 4. A totalNumber of 0 always marks the
		// last page.
		int pageCount = totalNumber / 10;
		if (totalNumber % 10 != 0) {
			pageCount++;
		}
		lastPage = pageNumber >= pageCount || totalNumber == 0;
		pageNumber++;
		// A first page replaces the list, and any later page is appended; only a keyword search,
		// not a label, is saved to history, and it is saved even when the total is 0.
		if (firstPage) {
			adapter.setData(arts);
			if (totalNumber == 0) {
				AppUtils.showToast(self, R.string.no_art_found);
			}
			// 搜索成功后记入搜索历史
			if (!TextUtils.isEmpty(keyword)) {
				new SearchArtHistoryDao(self).saveKeyword(keyword);
			}
		} else {
			adapter.addArts(arts);
		}
	}

	@Override
	public void onLoadMore() {
		// Skips while a request is running or once the last page is known, so repeated idle events
		// at the bottom cause at most one request.
		if (!loading && !lastPage) {
			loading = true;
			requestPage(handler.obtainMessage(1));
		}
	}

	@Override
	public void onRightSelected(ClassificationRight right) {
		// Closes the dropdown first, then retitles tab 0 and restarts from page 1; the city and
		// sort handlers below follow the same order on tabs 1 and 2.
		expandTabView.onPressBack();
		expandTabView.setTitle(right.name.trim(), 0);
		// 标签按关键字查询，分类按 classId 查询；“全部分类”两者皆空
		label = right.isLabel ? right.name : "";
		classId = right.isLabel || right.id == null ? "" : right.id;
		reload();
	}

	@Override
	public void onCitySelected(City city) {
		expandTabView.onPressBack();
		expandTabView.setTitle(city.name, 1);
		location = city.name;
		reload();
	}

	@Override
	public void onArtSortSelected(ArtSort artSort) {
		expandTabView.onPressBack();
		// The tab shows artSort.sort, while the query sends artSort.id.
		expandTabView.setTitle(artSort.sort, 2);
		sort = artSort.id;
		reload();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Art art = adapter.getArt(position);
		if (art != null) {
			// Positions here equal data positions, because this list has no header views.
			startActivity(new Intent(self, ArtDetailActivity.class).putExtra("id", art.id).putExtra("position", position));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is given this listener, so every click closes the screen.
		finish();
	}

	@Override
	public void onBackPressed() {
		// 面板展开时返回键先收起面板
		if (!expandTabView.onPressBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must stay paired with unregisterReceiver in onPause, which throws
		// IllegalArgumentException for a receiver that is not registered.
		registerReceiver(syncReceiver, new IntentFilter("com.dorlevel.yitianxia.action.sync_art_collect_state"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(syncReceiver);
	}

	/**
	 * Response shape parsed by HttpTask: the total match count used for paging and the page's
	 * artworks.
	 */
	class Data {
		@Expose
		public int totalNumber;
		@Expose
		public List<Art> data;
	}
}
