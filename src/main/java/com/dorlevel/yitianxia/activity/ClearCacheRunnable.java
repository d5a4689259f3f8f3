/*
 * Deletes the app cache directory and then tells the settings screen's handler to refresh,
 * reporting completion as an empty message with what 0.
 */
package com.dorlevel.yitianxia.activity;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.AppConstants;
import com.mob.tools.utils.R;

import java.io.File;

class ClearCacheRunnable implements Runnable{

	SettingActivity activity;
	
	ClearCacheRunnable(SettingActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			R.deleteFileAndFolder(new File(AppConstants.cachePath));
			// Sent only when deletion returns normally; on any Throwable no message goes out and
			// the error is just logged.
			activity.handler.sendEmptyMessage(0);
		} catch (Throwable e) {
			AppUtils.logThrowable(e);
		}
	}
}
