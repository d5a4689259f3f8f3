/*
 * Listens for DownloadManager's download-complete broadcast for as long as the service exists: the
 * receiver is registered in onCreate and unregistered in onDestroy. A broadcast for a download id
 * other than the one stored under update_download_id is ignored and the service keeps running. For
 * the matching id it opens the package installer on the file if the download succeeded, then stops
 * the service in either case.
 */
package com.dorlevel.yitianxia.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;

/**
 * 新版本下载完成后打开安装：等待下载管理器的完成广播，下载id与update_download_id相同且成功时打开安装包
 */
public class UpdateAppService extends Service {

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 is used when the broadcast carries no download id.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (id != PreferenceHelper.getLong("update_download_id")) {
				return;
			}
			DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
			try {
				// moveToFirst is false when the download entry is gone; nothing opens, but the
				// service still stops below.
				if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
						== DownloadManager.STATUS_SUCCESSFUL) {
					Uri apk = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
					// FLAG_ACTIVITY_NEW_TASK is required because an activity started from a
					// Service context without it makes startActivity throw.
					startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, "application/vnd.android.package-archive")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			} catch (Exception e) {
				AppUtils.logException(e);
			} finally {
				cursor.close();
			}
			// Reached after every broadcast with the matching id, whether the download succeeded
			// or not.
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding isn't supported, so the service can only be started.
		return null;
	}
}
