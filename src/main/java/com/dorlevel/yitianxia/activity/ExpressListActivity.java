/*
 * Paged list of logistics notices for the current user. loadPage builds a "logisticsNews" request
 * for page pageNumber, 10 rows per page, addressed to ExpressListHandler. Its message code tells
 * which path asked: 2 for the first load from onCreate, 0 for a pull-to-refresh and 1 for a
 * further page from onScroll. The three flags stop onScroll from starting a page load while one is
 * loading, while a refresh runs or after the last page. Tapping a row opens ExpressDetailActivity
 * with that notice's id.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.dorlevel.yitianxia.adapter.ExpressAdapter;
import com.dorlevel.yitianxia.pojo.Express;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	final ExpressListActivity self = this;

	@SuppressLint("HandlerLeak") private Handler handler = new ExpressListHandler(self);
	
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	ExpressAdapter adapter;
	
	/**
	 * Set by onRefresh; while it is true, scrolling starts no page load.
	 */
	boolean isRefreshing = false;
	/**
	 * Once true, onScroll stops asking for more pages.
	 */
	boolean isLastPage = false;
	/**
	 * Becomes true when onScroll asks for a page, and loadPage clears it again if the device is
	 * offline.
	 */
	boolean isLoading = false;
	
	/**
	 * Page index sent as pageNumber, starting at 1.
	 */
	int pageNumber = 1;
	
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
			
			findViewById(R.id.img_back).setOnClickListener(this);
			((TextView) findViewById(R.id.txt_title)).setText(R.string.express_helper);
			
			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
			
			listView = (ListView) findViewById(R.id.lv);
			listView.setDivider(null);
			listView.setOnItemClickListener(this);
			
			adapter = new ExpressAdapter(self);
			listView.setAdapter(adapter);
			
			// Code 2 marks the first load.
			loadPage(2);
		}

		@Override
		public void onRefresh() {
			// Offline, the list and its page stay as they are.
			if(!AppUtils.isNetworkAvailable(self)) {
				AppUtils.showToast(self, R.string.network_is_not_ok);
				refreshLayout.setRefreshing(false);
				return;
			}
			// Disabled during the refresh so another pull cannot stack a second request.
			refreshLayout.setEnabled(false);
			isRefreshing = true;
			// Resets to page 1 so the refresh fetches the first page; code 0 then marks the
			// request as a refresh.
			pageNumber = 1;
			loadPage(0);
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Load the next page once the end of the list is visible
			if(!isRefreshing && !isLoading && !isLastPage && firstVisibleItem + visibleItemCount >= totalItemCount) {
				// For example, with 10 rows loaded, the first visible at 4 and 6 visible, 4 + 6 >=
				// 10 asks for the next page. The flag is set first so that the scroll events that
				// follow skip this branch.
				isLoading = true;
				loadPage(1);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tap position indexes the adapter's list directly, which relies on the list
			// having no header rows, and none are added here.
			Express express = adapter.getExpresses().get(position);
			if(express == null) {
				return;
			}
			
			startActivity(new Intent(self, ExpressDetailActivity.class).putExtra("newsId", express.id));
		}

		private void loadPage(int what) {
			if(!AppUtils.isNetworkAvailable(self)) {
				AppUtils.showToast(self, R.string.network_is_not_ok);
				// Clears the flag set by onScroll so that a later scroll can retry.
				isLoading = false;
				return;
			}
			
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			// Page size is fixed at 10 rows.
			map.put("pageSize", 10 + "");
			map.put("pageNumber", pageNumber + "");
			params.params.put("param", "logisticsNews");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));

			LoadingDialogHelper.showLoading(self, R.string.loading_data);
			new HttpTask(handler.obtainMessage(what), params, ExpressList.class).execute(new Void[0]);
		}
		
		
		class ExpressList {
			@Expose
			public int totalNumber;

			@Expose
			public List<Express> data;

			@Override
			public String toString() {
				return "ExpressList [totalNumber=" + totalNumber + ", data=" + data + "]";
			}
		}
}
