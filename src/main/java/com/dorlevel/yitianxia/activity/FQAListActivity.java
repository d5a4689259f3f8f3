/*
 * Pages through the frequently asked questions of one column into a swipe-to-refresh list, ten per
 * request. The first load and each refresh reset pageNumber to 1 and send a what-0 message, and
 * reaching the end of the list sends what 1. FqaListHandler receives each reply, addPageData
 * appends the page and advances pageNumber, and tapping a row opens FQADetailActivity with that
 * Question.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.dorlevel.yitianxia.adapter.QuestionAdapter;
import com.dorlevel.yitianxia.pojo.Column;
import com.dorlevel.yitianxia.pojo.Question;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某一栏目的常见问题列表，分页加载
 */
public class FQAListActivity extends BaseActivity implements
	SwipeRefreshLayout.OnRefreshListener,
	View.OnClickListener,
	AbsListView.OnScrollListener,
	AdapterView.OnItemClickListener {

	final FQAListActivity activity = this;
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	QuestionAdapter adapter;
	/**
	 * loading covers a first load or a refresh, and loadingMore covers a next-page load; either
	 * one blocks another scroll-triggered request.
	 */
	boolean loading = false;
	boolean loadingMore = false;
	private boolean lastPage = false;
	/**
	 * The page number sent with the next request, starting at 1.
	 */
	private long pageNumber = 1l;
	private Column column;
	@SuppressLint("HandlerLeak")
	private Handler handler = new FqaListHandler(this);

	private void loadPage(Message message) {
		// When offline, the message is still sent to its target with no reply attached, so its
		// what value reaches FqaListHandler either way.
		if (!AppUtils.isNetworkAvailable(this)) {
			message.sendToTarget();
			AppUtils.showToast(this, R.string.network_is_not_ok);
		} else {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			// Questions are filtered by the column id, which is sent as a string.
			map.put("type", column.id + "");
			map.put("pageSize", "10");
			map.put("pageNumber", pageNumber + "");
			params.params.put("param", "oftenProblemList");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			LoadingDialogHelper.showLoading(this, R.string.loading_data);
			new HttpTask(message, params, Data.class).execute();
		}
	}

	/**
	 * 追加一页问题，并根据总数判断是否已是最后一页
	 */
	final void addPageData(List<Question> data, int totalNumber) {
		// This is the ceiling of totalNumber/10: 23 questions give 3 pages, so lastPage turns true
		// while pageNumber is 3; with 0 questions, pageCount is 0 and the first page is already
		// the last.
		int pageCount = totalNumber / 10;
		if (totalNumber % 10 != 0)
			pageCount++;
		lastPage = pageNumber >= pageCount;
		pageNumber++;
		adapter.addQuestions(data);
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
		setContentView(R.layout.activity_common_list);
		// A Column extra is required; its name becomes the title and its id selects the questions.
		column = (Column) getIntent().getSerializableExtra("column");

		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title)).setText(column.name);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
		refreshLayout.setOnRefreshListener(this);

		listView = (ListView) findViewById(R.id.lv);
		listView.setOnItemClickListener(this);
		adapter = new QuestionAdapter(this);
		listView.setAdapter(adapter);

		loading = true;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onRefresh() {
		// Swiping is switched off while this refresh runs.
		refreshLayout.setEnabled(false);
		loading = true;
		pageNumber = 1l;
		loadPage(handler.obtainMessage(0));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// No load starts during a refresh, during a pending next-page load or after the final
		// page; otherwise, showing the last row requests page pageNumber.
		if (!loading && !loadingMore && !lastPage && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			loadPage(handler.obtainMessage(1));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row with no Question behind it opens nothing.
		Question question = (Question) parent.getItemAtPosition(position);
		if (question != null) {
			startActivity(new Intent(this, FQADetailActivity.class).putExtra("question", question));
		}
	}

	/**
	 * 分页数据：总数与本页问题
	 */
	class Data {
		/**
		 * Parsed from the reply; totalNumber feeds the page arithmetic in addPageData.
		 */
		@Expose
		public int totalNumber;
		@Expose
		public List<Question> data;
	}
}
