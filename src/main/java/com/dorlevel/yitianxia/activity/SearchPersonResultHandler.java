/*
 * Applies person-search replies to SearchPersonActivity on the main thread. what 0 is a fresh
 * search: it replaces the list contents, and on an empty result switches the list over to the
 * saved keyword history. what 1 is a further page and only appends through onDataLoaded. Each
 * branch clears its own busy flag, searching or loadingMore, whatever the outcome, so the activity
 * can issue the next request.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class SearchPersonResultHandler extends Handler{

	SearchPersonActivity activity;
	
	SearchPersonResultHandler(SearchPersonActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		ResponseBody resp = (ResponseBody) msg.obj;
		// Loading is dismissed before branching, so every reply closes the dialog, whether it
		// succeeded or not.
		LoadingDialogHelper.dismissLoading();
		switch (msg.what) {
			case 1:
				if("0".equals(resp.base.code)){
					try{
						// Null data or a reply of another type throws here; the catch below
						// reports it as a load failure.
						SearchPersonActivity.Data data = (SearchPersonActivity.Data) resp.data;
						if(data.data != null){
							activity.onDataLoaded(data.data, data.totalNumber);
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
				activity.loadingMore = false;
				break;
			case 0:
				if("0".equals(resp.base.code)){
					try{
						SearchPersonActivity.Data data = (SearchPersonActivity.Data) resp.data;
						if(data.data != null){
							// The old results are cleared first so a new search never mixes with
							// the previous one.
							activity.personAdapter.clear();
							if (data.data.size() == 0) {
								activity.personAdapter.notifyDataSetChanged();
								//提示用户未找到联系人
								AppUtils.showToast(activity.self, R.string.no_person);
								//展示搜索历史记录
								ArrayAdapter<String> adapter = new ArrayAdapter<>(activity.self, R.layout.search_person_key_item, activity.historyProvider.getKeywords());
								// The list's adapter is replaced by the history keywords, so the
								// same list widget now shows past searches.
								activity.resultList.setAdapter(adapter);
							} else {
								//保存搜索记录
								activity.historyProvider.saveKeyword((String) resp.base.params.extras.get("keyWord"));
								activity.onDataLoaded(data.data,data.totalNumber);
								// Paging is enabled only after a non-empty first page, through the
								// activity's own scroll listener.
								activity.resultList.setOnScrollListener(activity.self);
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
				activity.searching = false;
				break;
		}
	}


}
