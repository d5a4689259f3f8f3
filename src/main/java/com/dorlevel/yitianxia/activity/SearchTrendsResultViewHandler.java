/*
 * Applies replies for the full result list on SearchTrendsResultActivity, which shows either
 * people or posts. The runtime type of the reply's data, DataPerson or DataTrends, picks which
 * adapter is touched. what 0 is the first load: it clears that adapter and then either appends the
 * results and enables paging or reports an empty result. what 1 appends a further page. Afterwards
 * the matching flag, firstLoad or loadingMore, is reset.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class SearchTrendsResultViewHandler extends Handler{

	SearchTrendsResultActivity activity;
	
	SearchTrendsResultViewHandler(SearchTrendsResultActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseBody resp = (ResponseBody) msg.obj;
		// Dismissed before branching, so every reply closes the loading dialog, a null one
		// included.
		LoadingDialogHelper.dismissLoading();
		switch (msg.what) {
		case 1:
			//加载更多完成
			if(resp != null){
				if("0".equals(resp.base.code)){
					try{
						if(resp.data != null){
							// Data of any other type matches neither check and changes nothing.
							if(resp.data instanceof SearchTrendsResultActivity.DataPerson){
								SearchTrendsResultActivity.DataPerson dp = (SearchTrendsResultActivity.DataPerson)resp.data;
								if(dp.data != null){
									// A null list counts as a failure, while an empty list is
									// appended as it is.
									activity.appendPersons(dp.data, dp.totalNumber);
								}else{
									AppUtils.showToast(activity.self, R.string.load_data_fail);
								}
							}else if(resp.data instanceof SearchTrendsResultActivity.DataTrends){
								SearchTrendsResultActivity.DataTrends dt = (SearchTrendsResultActivity.DataTrends)resp.data;
								if(dt.data != null){
									//添加到listview中
									activity.appendTrends(dt.data, dt.totalNumber);
								}else{
									AppUtils.showToast(activity.self, R.string.load_data_fail);
								}
							}
						}else{
							AppUtils.showToast(activity.self, R.string.load_data_fail);
						}
					}catch(Exception e){
						AppUtils.showToast(activity.self, R.string.load_data_fail);
						AppUtils.logException(e);
					}
				}else{
					AppUtils.showToast(activity.self, resp.base.message);
				}
			}
			activity.loadingMore = false;
			break;
		case 0:
			if(resp != null){
				if("0".equals(resp.base.code)){
					try{
						if(resp.data != null){
							if(resp.data instanceof SearchTrendsResultActivity.DataPerson){
								SearchTrendsResultActivity.DataPerson dp = (SearchTrendsResultActivity.DataPerson)resp.data;
								if(dp.data != null){
									// Cleared before appending so the first page replaces whatever
									// the adapter held.
									activity.personAdapter.clear();
									if(dp.data.size() != 0){
										activity.appendPersons(dp.data, dp.totalNumber);
										// The scroll listener that drives later pages is attached
										// only once a first page with items has arrived.
										activity.listView.setOnScrollListener(activity.self);
									}else{
										//提示未找到联系人
										AppUtils.showToast(activity.self, R.string.no_person);
										// Notifying after the clear makes the list show as empty
										// instead of keeping stale rows.
										activity.personAdapter.notifyDataSetChanged();
									}
								}else{
									AppUtils.showToast(activity.self, R.string.load_data_fail);
								}
							}else if(resp.data instanceof SearchTrendsResultActivity.DataTrends){
								SearchTrendsResultActivity.DataTrends dt = (SearchTrendsResultActivity.DataTrends)resp.data;
								if(dt.data != null){
									//添加到listview中
									activity.trendsAdapter.clearTrends();
									if(dt.data.size() != 0){
										activity.appendTrends(dt.data, dt.totalNumber);
										activity.listView.setOnScrollListener(activity.self);
									}else{
										//提示用户未找到相关动态
										AppUtils.showToast(activity.self, R.string.no_trends);
										activity.trendsAdapter.notifyDataSetChanged();
									}
								}else{
									AppUtils.showToast(activity.self, R.string.load_data_fail);
								}
							}
						}else{
							AppUtils.showToast(activity.self, R.string.load_data_fail);
						}
					}catch(Exception e){
						AppUtils.showToast(activity.self, R.string.load_data_fail);
						AppUtils.logException(e);
					}
				}else{
					AppUtils.showToast(activity.self, resp.base.message);
				}
			}
			
			// Reset whether or not the load succeeded.
			activity.firstLoad=false;
			break;
		}
	}
	
}
