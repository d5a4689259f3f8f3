/*
 * Shows search results for either people or circle posts, chosen by the "result_type" extra, and
 * pages through them using the "search_keyword" extra. onCreate sets up the matching adapter and
 * requests page 1 with message code 0. onScroll requests later pages with code 1 once the bottom
 * of the list is visible. Each request goes through HttpTask with a handler message, and
 * appendPersons or appendTrends add a page and move pageNumber and reachedEnd forward. firstLoad,
 * loadingMore and reachedEnd together decide whether onScroll may start another request.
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
import com.dorlevel.yitianxia.adapter.PersonAdapter;
import com.dorlevel.yitianxia.adapter.TrendsAdapter2;
import com.dorlevel.yitianxia.pojo.Person;
import com.dorlevel.yitianxia.pojo.Trends;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态搜索结果
 * 
 * @ClassName: SearchTrendsResultActivity
 */
public class SearchTrendsResultActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Response shape for a contact search: one page of people plus the total match count that
	 * drives paging.
	 */
	class DataPerson {
		@Expose
		public List<Person> data;
		@Expose
		public int totalNumber;

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}

	/**
	 * Same shape as DataPerson, for a post search.
	 */
	class DataTrends {
		@Expose
		public List<Trends> data;
		@Expose
		public int totalNumber;

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}

	private String resultType;
	private String keyword;
	private TextView titleView;
	ListView listView;
	PersonAdapter personAdapter;
	TrendsAdapter2 trendsAdapter;
	final SearchTrendsResultActivity self = this;
	boolean firstLoad = false;
	private boolean reachedEnd = false;
	boolean loadingMore = false;
	private long pageNumber = 1L;

	/**
	 * Receives the praise-state sync broadcast only while the screen is resumed, because it is
	 * registered in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver praiseReceiver = new PraiseStateReceiver(this);

	@SuppressLint("HandlerLeak")
	private Handler handler = new SearchTrendsResultViewHandler(self);

	/**
	 * Builds the search request for the current pageNumber. Person searches ask for 15 per page
	 * and post searches for 10, which matches the divisors in appendPersons and appendTrends. With
	 * no network, the message is sent straight to the handler so the caller's request still ends,
	 * and a toast is shown.
	 */
	private void loadData(Message msg) {
		if (AppUtils.isNetworkAvailable(this)) {
			ClientParams params = new ClientParams();
			Map<String, String> jsonParam = new HashMap<String, String>();
			jsonParam.put("userId", PreferenceHelper.getString("user_id"));
			jsonParam.put("pageNumber", String.valueOf(pageNumber));
			jsonParam.put("keyWord", keyword);
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			if ("person".equals(resultType)) {
				jsonParam.put("pageSize", "15");
				params.params.put("param", "searchContacts");
				params.params.put("jsonParam", AppUtils.mapToJson(jsonParam));
				params.params.put("token", PreferenceHelper.getString("token"));
				new HttpTask(msg, params, DataPerson.class).execute();
			} else if ("artcircle_content".equals(resultType)) {
				jsonParam.put("pageSize", "10");
				params.params.put("param", "searchDynamic");
				params.params.put("jsonParam", AppUtils.mapToJson(jsonParam));
				params.params.put("token", PreferenceHelper.getString("token"));
				new HttpTask(msg, params, DataTrends.class).execute();
			}
		} else {
			msg.sendToTarget();
			AppUtils.showToast(this, R.string.network_is_not_ok);
		}
	}

	/**
	 * Works out the page count by ceiling division on count. For count 25, 25 / 15 is 1 with
	 * remainder 10, so there are 2 pages: at pageNumber 1 reachedEnd stays false, and on the next
	 * page 2 >= 2 sets it. A count of 0 always ends paging. pageNumber is advanced after each page
	 * so the next loadData asks for the following one.
	 */
	final void appendPersons(List<Person> persons, int count) {
		AppUtils.logMessage(pageNumber + "");
		// 按每页15条计算总页数
		int totalPageCount = count / 15;
		if (count % 15 != 0) {
			totalPageCount++;
		}
		if (pageNumber >= totalPageCount) {
			reachedEnd = true;
		} else {
			reachedEnd = false;
		}
		if (count == 0) {
			reachedEnd = true;
		}
		pageNumber++;
		personAdapter.addPersons(persons);
	}

	/**
	 * Same paging as appendPersons with 10 per page. For example, count 10 gives exactly 1 page,
	 * so the first page already sets reachedEnd.
	 */
	final void appendTrends(List<Trends> trends, int count) {
		AppUtils.logMessage(pageNumber + "");
		// 按每页10条计算总页数
		int totalPageCount = count / 10;
		if (count % 10 != 0) {
			totalPageCount++;
		}
		if (pageNumber >= totalPageCount) {
			reachedEnd = true;
		} else {
			reachedEnd = false;
		}
		if (count == 0) {
			reachedEnd = true;
		}
		pageNumber++;
		trendsAdapter.addTrends(trends);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_trends_result);
		Intent intent = getIntent();
		resultType = intent.getStringExtra("result_type");
		keyword = intent.getStringExtra("search_keyword");

		findViewById(R.id.img_back).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.txt_title);

		listView = (ListView) findViewById(R.id.lv);
		if ("person".equals(resultType)) {
			titleView.setText(R.string.person);
			personAdapter = new PersonAdapter(this);
			listView.setAdapter(personAdapter);
		} else if ("artcircle_content".equals(resultType)) {
			listView.setDivider(null);
			listView.setOnItemClickListener(this);
			titleView.setText(R.string.artcircle_content);
			trendsAdapter = new TrendsAdapter2(this, false);
			listView.setAdapter(trendsAdapter);
		}

		firstLoad = true;
		pageNumber = 1;
		// Message code 0 marks the first load; onScroll uses code 1 for later pages.
		loadData(handler.obtainMessage(0));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// This listener is only registered for post results, so each item is a Trends. The detail
		// screen gets the post id and the list position.
		Trends trends = (Trends) adapterView.getItemAtPosition(position);
		if (trends != null) {
			startActivity(new Intent(this, MicroblogDetailActivity.class)
					.putExtra("id", trends.id).putExtra("position", position));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, which always runs before onPause.
		unregisterReceiver(praiseReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(praiseReceiver, new IntentFilter(
				"com.dorlevel.yitianxia.action.sync_microblog_praise_state"));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Starts a next-page load once the last visible row reaches totalItemCount. It does not
		// fire while the first load or another page is in flight, or after the last page.
		// loadingMore is set before the call so that later scroll events skip it.
		if (!firstLoad && !loadingMore && !reachedEnd
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			loadData(handler.obtainMessage(1));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
