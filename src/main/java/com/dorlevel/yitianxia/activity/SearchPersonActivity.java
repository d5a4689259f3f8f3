/*
 * Searches users by keyword, 15 per page. The list first shows saved keywords through an
 * ArrayAdapter. A search, started from the icon or from a tapped keyword, swaps in PersonAdapter,
 * resets pageNumber to 1 and sends request message 0; scrolling to the bottom sends message 1 for
 * the next page. Both replies go to searchHandler, and onDataLoaded then sets noMoreData, advances
 * pageNumber and appends the rows. onScroll returns early while searching or loadingMore is set,
 * or once noMoreData is set.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.OnAttendListener;
import com.dorlevel.yitianxia.adapter.PersonAdapter;
import com.dorlevel.yitianxia.dao.SearchTrendsHistoryDao;
import com.dorlevel.yitianxia.pojo.Person;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缩略搜索人脉界面
 * 
 */
public class SearchPersonActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, OnAttendListener {
	private EditText keywordEdit; // 关键字编辑框
	ListView resultList; // 主体列表，显示搜索结果
	PersonAdapter personAdapter; // 人脉列表适配器
	SearchTrendsHistoryDao historyProvider; // 人脉搜索关键字历史
	final SearchPersonActivity self = this; // 该字段只用于内部类引用'this'变量
	boolean searching = false; // 正在搜索
	/**
	 * Set by onDataLoaded once the last page has been loaded; while it is true, onScroll asks for
	 * nothing more.
	 */
	private boolean noMoreData = false; // 是否没有更多数据
	private String keyword; // 搜索的关键字
	boolean loadingMore = false; // 正在请求更多数据
	/**
	 * The next page to request: reset to 1 for each new search and incremented after each page
	 * arrives.
	 */
	private long pageNumber = 1; // 要请求的页码

	/**
	 * 服务端数据
	 */
	class Data {
		/** 总条数 */
		@Expose
		public int totalNumber;
		/**
		 * Rows of the current page; totalNumber counts matches across all pages and decides the
		 * page count in onDataLoaded.
		 */
		@Expose
		public List<Person> data; // 人脉数据

		@Override
		public String toString() {
			return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
		}
	}

	/** 搜索，或执行加载更多 */
	@SuppressLint("HandlerLeak")
	private Handler searchHandler = new SearchPersonResultHandler(this);

	@Override
	public void onAttendSuccess() {
		// Marks this screen's result as OK, so the activity that started it receives RESULT_OK
		// once an attend succeeded in the list.
		setResult(RESULT_OK);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back: // 返回上一界面
				finish();
				break;
			case R.id.img_search: { // 搜索人脉
										// 获取输入的关键字
				String keyword = AppUtils.getText(keywordEdit);
				if (TextUtils.isEmpty(keyword)) {
					AppUtils.showToast(this, R.string.input_keyword);
				} else {
					// Until the first search the list holds the keyword ArrayAdapter; after that
					// the same PersonAdapter stays attached.
					if (!(resultList.getAdapter() instanceof PersonAdapter)) {
						resultList.setAdapter(personAdapter);
					}
					this.keyword = keyword;
					// searching makes onScroll skip load-more for this first page, and message 0
					// marks a new search rather than a next page.
					searching = true;
					pageNumber = 1;
					requestSearch(searchHandler.obtainMessage(0));
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		findViewById(R.id.img_back).setOnClickListener(this); // 顶部返回

		keywordEdit = (EditText) findViewById(R.id.et_search);
		keywordEdit.setHint(R.string.search_nick_phone_name);
		findViewById(R.id.img_search).setOnClickListener(this); // 开始搜索

		resultList = (ListView) findViewById(R.id.lv); // 人脉结果列表
		// Created here but attached only when a search starts, so the saved keywords show first.
		personAdapter = new PersonAdapter(this);
		resultList.setOnItemClickListener(this);

		historyProvider = new SearchTrendsHistoryDao(this); // 创建人脉搜索历史

		// 恢复历史记录列表
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.search_person_key_item,
				historyProvider.getKeywords());
		resultList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 关键字项点击事件
		try {
			// Once PersonAdapter is attached the item may not be a String; a failed cast throws
			// ClassCastException, which is caught and logged below.
			String keyword = (String) parent.getItemAtPosition(position);
			if (!TextUtils.isEmpty(keyword)) {
				// 请求搜索
				if (!(resultList.getAdapter() instanceof PersonAdapter)) {
					resultList.setAdapter(personAdapter);
				}
				this.keyword = keyword;
				searching = true;
				pageNumber = 1;
				requestSearch(searchHandler.obtainMessage(0));
			}
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (searching) { // 当前只负责搜索，不加载更多数据
			return;
		}
		if (loadingMore || noMoreData) { // 正在加载更多，或没有更多数据
			return;
		}
		// For example, first 10 plus visible 5 against a total of 15 reaches the bottom (10 + 5 =
		// 15) and loads more; with a total of 16 it does not.
		if (firstVisibleItem + visibleItemCount < totalItemCount) { // 没有到达底部
			return;
		}

		// Set before the request, so the many onScroll calls during one fling send only one
		// request.
		loadingMore = true;
		// 请求加载更多数据
		requestSearch(searchHandler.obtainMessage(1));
	}

	/**
	 * 请求搜索人脉
	 * @param message 请求完成后发送的消息
	 */
	private void requestSearch(Message message) {
		if (!AppUtils.isNetworkAvailable(this)) { // 检查网络
			AppUtils.showToast(this, R.string.network_is_not_ok);
			// Cleared because nothing was sent, so a later scroll can try again.
			loadingMore = false;
		} else {
			ClientParams params = new ClientParams();
			Map<String, String> pm = new HashMap<String, String>();
			pm.put("userId", PreferenceHelper.getString("user_id"));
			pm.put("keyWord", keyword);
			// This page size must equal the 15 that onDataLoaded divides by to get the page count.
			pm.put("pageSize", "15");
			pm.put("pageNumber", pageNumber + "");
			params.params.put("param", "searchUser");
			params.params.put("jsonParam", AppUtils.mapToJson(pm));
			params.params.put("token", PreferenceHelper.getString("token"));
			params.extras.put("keyWord", keyword);
			LoadingDialogHelper.showLoading(this, R.string.loading_data); // 显示加载数据对话框
			new HttpTask(message, params, Data.class).execute();
		}
	}

	/**
	 * 人脉数据加载完毕
	 * @param data 加载完毕的数据
	 * @param totalNumber 总条数
	 */
	final void onDataLoaded(List<Person> data, int totalNumber) {
		AppUtils.logMessage(pageNumber + "");
		// E.g. 25 results: 25 / 15 = 1, plus 1 for the remainder, giving 2 pages.
		int pageCount = totalNumber / 15; // 总页数
		if (totalNumber % 15 != 0) { // 还有零头
			pageCount++;
		}

		// 加载了最后一页，或没有数据
		if (pageNumber >= pageCount) {
			// With 25 results pageCount is 2. After page 1 loads, pageNumber 1 < 2, so more
			// remain; after page 2 loads, 2 >= 2 and loading stops.
			noMoreData = true;
		} else {
			noMoreData = false;
		}
		if (totalNumber == 0) {
			// 没有结果
			noMoreData = true;
		}
		// Incremented after the check, so it now names the page to fetch next.
		pageNumber++;
		personAdapter.addPersons(data);
	}

	/**
	 * Left empty; loading is driven from onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
