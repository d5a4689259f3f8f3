/*
 * Starts the app update download once the user confirms the update dialog. If
 * MainActivity.canDownloadState rejects the downloads provider's enabled setting, the provider's
 * settings page opens, with the app list as a fallback. Otherwise UpdateAppService is started and
 * update.client_url is queued with DownloadManager as yitianxia.apk in the public Downloads
 * folder. The returned id is stored under the update_download_id preference.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.service.UpdateAppService;

/**
 * update confirm listener
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    /**
     * Supplies client_url as the download source and client_detail as the notification
     * description.
     */
    private final MainActivity.AppUpdate update;

    UpdateConfirmListener(MainActivity activity, MainActivity.AppUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    /**
     * Runs when the user confirms the update. If canDownloadState rejects the enabled state of the
     * system download provider, the user is sent to that provider's settings and nothing is
     * downloaded.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        DownloadManager dMgr = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        int state = activity.getPackageManager().getApplicationEnabledSetting(
            "com.android.providers.downloads");
        if (!activity.canDownloadState(state)) {
            AppUtils.showToast(activity.self, R.string.open_downloadmanager);
            try {
                Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.logException(e);
                Intent intent = new Intent(
                    android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                activity.startActivity(intent);

            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // Returning here keeps the download from being queued while the provider is rejected.
            return;
        }
        Intent updateService = new Intent(activity.self, UpdateAppService.class);
        activity.startService(updateService);
        Uri uri = Uri.parse(update.client_url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // VISIBILITY_VISIBLE shows the notification only while the download runs, and the APK MIME
        // type is recorded with the file.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setTitle(activity.getResources().getString(R.string.app_name))
            .setDescription(update.client_detail)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "yitianxia.apk")
            .setMimeType("application/vnd.android.package-archive");
        // enqueue only queues the request and returns its id at once; the transfer itself runs
        // inside DownloadManager.
        long downloadId = dMgr.enqueue(request);
        // 保存下载ID
        PreferenceHelper.putLong2("update_download_id", downloadId);
        AppUtils.logMessage("downloadId:" + downloadId);
    }
}
