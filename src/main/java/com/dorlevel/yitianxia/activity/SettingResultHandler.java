/*
 * Updates the settings screen on the main thread for two jobs. what 0 follows a cache clear: it
 * measures the cache directory again and shows its new size. what 1 carries the reply to an update
 * check and either opens the update dialog or reports a failure.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.R;

class SettingResultHandler extends Handler{
	SettingActivity activity;
	SettingResultHandler(SettingActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ResponseBody resp = null;
		switch (msg.what) {
		case 0:
			//缓存清理完成，刷新缓存大小
			LoadingDialogHelper.dismissLoading();
			AppUtils.showToast(activity.self, R.string.clear_complete);
			try {
				long size = com.mob.tools.utils.R.getFileSize(AppConstants.cachePath);
				AppUtils.logMessage(AppConstants.cachePath + ":" + size);
				// Sizes use 1024-based units with integer division below 1 MB: 500 gives "500b",
				// 1536 gives "1kb", and 3145728 gives "3.00M".
				if (size < 1024) {// 1k
					activity.cacheSizeView.setText(size + "b");
				} else if (size >= 1024 && size < 1024 * 1024) {
					activity.cacheSizeView.setText(size / 1024 + "kb");
				} else {
					activity.cacheSizeView.setText(String.format("%.2f", size / 1024f / 1024f) + "M");
				}
			} catch (Exception e){
				// Errors from the size lookup are only logged, and the previous size text stays.
				AppUtils.logException(e);
			} catch (Throwable t){
				AppUtils.logThrowable(t);
			}
			break;
			
		case 1:
			//检查更新
			resp = (ResponseBody) msg.obj;
			LoadingDialogHelper.dismissLoading();
			if("0".equals(resp.base.code)){
				SettingActivity.AppUpdate au = (SettingActivity.AppUpdate) resp.data;
				// A reply with no update object, or one whose detail, url and version are all
				// empty, counts as a failure rather than an update offer.
				if(au == null || (TextUtils.isEmpty(au.client_detail) && TextUtils.isEmpty(au.client_url) && TextUtils.isEmpty(au.client_version__number))){
					AppUtils.showToast(activity.self, R.string.do_fail);
				}else{
					activity.showUpdateDialog(au);
				}
			}else{
				AppUtils.showToast(activity.self, resp.base.message);
			}
			break;
		}
	}
}
