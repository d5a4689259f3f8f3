/*
 * Drives the two-step search on SearchTrendsActivity. A what 0 reply carries people: it clears the
 * results container, adds a person section if any were found, then always sends a second request
 * for posts with the same parameters, whose reply comes back as what 1. The what 1 step adds a
 * content section. It then uses the number of sections in the container to decide between showing
 * results and falling back to the keyword history. Within this handler only what 0 clears the
 * container, so what 1 must follow the what 0 of the same search.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.view.CustomListView;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.PersonAdapter;
import com.dorlevel.yitianxia.adapter.TrendsGridAdapter;

class SearchTrendsResultHandler extends Handler{

	SearchTrendsActivity activity;
	
	SearchTrendsResultHandler(SearchTrendsActivity activity){
		this.activity=activity;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void handleMessage(Message msg) {
		ResponseBody resp = (ResponseBody) msg.obj;
		super.handleMessage(msg);
		View v=null;
		CustomListView clv=null;
		TextView tvTitle = null;
		TextView tvMore = null;
		switch (msg.what) {
		case 1:
			if("0".equals(resp.base.code)){
				SearchTrendsActivity.DataTrends dt = (SearchTrendsActivity.DataTrends) resp.data;
				// An empty or missing list adds no section, which leaves the container's child
				// count as the only sign of an empty search.
				if(dt != null && dt.data != null && dt.data.size() != 0){
					//显示相关动态列表
					v = activity.inflater.inflate(R.layout.search_trends_rresult_item, null);
					tvTitle = (TextView) v.findViewById(R.id.part_title);
					clv = (CustomListView)v.findViewById(R.id.clv);
					tvMore = (TextView) v.findViewById(R.id.more);
					tvTitle.setText(R.string.artcircle_content);
					//设置点击事件
					clv.setOnItemClickListener(new TrendsItemClickListener(this));
					TrendsGridAdapter adapter = new TrendsGridAdapter(activity.self);
					clv.setAdapter(adapter);
					adapter.addTrends(dt.data);
					tvMore.setText(R.string.more_artcircle_content);
					tvMore.setOnClickListener(new MoreArtcircleClickListener(this));
					// This section is appended after any person section that the what 0 step
					// added.
					activity.historyContainer.addView(v);
				}
			}else{
				AppUtils.logMessage(resp.base.message);
			}
			// Dismissed here in every case, which covers a what 0 step that found no people and
			// left the dialog up.
			LoadingDialogHelper.dismissLoading();
			// Zero children means neither step found anything, e.g. no people and no posts; one or
			// more means at least one section is shown.
			if(activity.historyContainer.getChildCount() == 0){
				//提示用户未找到相关内容
				AppUtils.showToast(activity.self, R.string.no_relative_content);
				//展示历史搜索关键字
				ArrayAdapter<String> kwAdapter = new ArrayAdapter<>(activity.self, R.layout.search_trends_key_item, activity.historyProvider.getKeywords());
				activity.listView.setAdapter(kwAdapter);
				activity.listView.setVisibility(View.VISIBLE);
				activity.scrollView.setVisibility(View.GONE);
			}else{
				//保存搜索记录
				activity.historyProvider.saveKeyword((String) resp.base.params.extras.get("keyWord"));
				activity.listView.setVisibility(View.GONE);
				activity.scrollView.setVisibility(View.VISIBLE);
			}
			break;
		case 0:
			// Clearing at the start of a search removes the sections left from the previous
			// keyword.
			activity.historyContainer.removeAllViews();
			if("0".equals(resp.base.code)){
				SearchTrendsActivity.DataPerson dp = (SearchTrendsActivity.DataPerson)resp.data;
				if(dp != null && dp.data != null && dp.data.size() != 0){
					//显示条目中包含搜索联系人列表
					v = activity.inflater.inflate(R.layout.search_trends_rresult_item, null);
					tvTitle = (TextView) v.findViewById(R.id.part_title);
					clv = (CustomListView)v.findViewById(R.id.clv);
					tvMore = (TextView) v.findViewById(R.id.more);
					tvTitle.setText(R.string.person);
					PersonAdapter adapter = new PersonAdapter(activity.self);
					clv.setAdapter(adapter);
					adapter.addPersons(dp.data);
					tvMore.setText(R.string.more_person);
					tvMore.setOnClickListener(new MorePersonClickListener(this));
					activity.historyContainer.addView(v);
					// Loading closes here only when people were found; otherwise it stays up until
					// the what 1 step.
					LoadingDialogHelper.dismissLoading();
				}
			}else{
				AppUtils.logMessage(resp.base.message);
			}
			//微动态
			ClientParams cp = resp.base.params;
			// Reusing the reply's ClientParams keeps its other entries and extras; only the param
			// entry is overwritten to switch the request to posts.
			cp.params.put("param", "searchDynamic");
			// This request goes out even when the people query failed, so the content section can
			// still appear.
			HttpTask ht = new HttpTask(activity.searchHandler.obtainMessage(1), cp, SearchTrendsActivity.DataTrends.class);
			ht.execute();
			break;
		}
	}
}
