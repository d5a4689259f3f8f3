/*
 * Handles the download button of the update dialog. Through PackageManager it reads whether the
 * system downloads provider is enabled. If the activity accepts that state, it starts
 * UpdateAppService, queues the APK with DownloadManager and keeps the download id in preferences.
 * If not, it asks the user to enable the provider and opens that provider's settings page, falling
 * back to the general app list.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.service.UpdateAppService;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener{
	SettingActivity activity;
	private final SettingActivity.AppUpdate update;
	
	UpdateDownloadClickListener(SettingActivity activity, SettingActivity.AppUpdate update){
		this.activity=activity;
		this.update=update;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//下载
		dialog.cancel();
		//检查下载管理器是否可用
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		PackageManager pm = activity.getPackageManager();
		// The value is one of the PackageManager COMPONENT_ENABLED_STATE constants;
		// canDownloadState decides which of them allow a download.
		int enabled = pm.getApplicationEnabledSetting("com.android.providers.downloads");
		if (activity.canDownloadState(enabled)) {
			//下载
			Intent bindIntent = new Intent(activity.self, UpdateAppService.class);
			activity.startService(bindIntent);
			// The download URL is taken directly from client_url in the update reply.
			Uri uri = Uri.parse(update.client_url);
			DownloadManager.Request down = new DownloadManager.Request(uri);
			//设置显示信息
			down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE).setTitle(activity.getResources().getString(R.string.app_name))
					.setDescription(update.client_detail).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "yitianxia.apk")
					.setMimeType("application/vnd.android.package-archive");
			long downloadId = dm.enqueue(down);
			// The id returned by enqueue identifies this download in DownloadManager and is stored
			// under update_download_id.
			PreferenceHelper.putLong2("update_download_id", downloadId);
			AppUtils.logMessage("downloadId:" + downloadId);
		} else {
			AppUtils.showToast(activity.self, R.string.open_downloadmanager);
			try{
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package: URI points the details screen at the downloads provider itself,
				// where the user can turn it back on.
				intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
				activity.startActivity(intent);
			}catch(ActivityNotFoundException anfe){
				AppUtils.logException(anfe);
				// Used when no per-app details screen can be opened.
				Intent intent =	new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
				activity.startActivity(intent);
			}catch(Exception e){
				AppUtils.logException(e);
			}
		}
	}
}
