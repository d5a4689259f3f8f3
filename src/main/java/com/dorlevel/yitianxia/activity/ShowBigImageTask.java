/*
 * Receives the download callbacks for a large image in ShowBigImage. Each callback comes on an SDK
 * thread and hands a ShowLocalPhoto task, wrapping this callback, to the activity's UI thread. On
 * error, the file at activity.localPath is removed first, so a partial file is not treated as a
 * finished image.
 */
package com.dorlevel.yitianxia.activity;

import com.dorlevel.yitianxia.R;
import com.easemob.EMCallBack;

import java.io.File;

/**
 * 大图下载回调：在SDK的线程上回调，界面操作交给主线程
 */
class ShowBigImageTask implements EMCallBack {
    final ShowBigImage activity;

    ShowBigImageTask(final ShowBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new ShowLocalPhotoLoadTask(this));
    }

    @Override
    public void onError(int code, String message) {
        // 删除下载了一半的文件
        File file = new File(activity.localPath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        activity.runOnUiThread(new ShowLocalPhotoErrorTask(this));
    }

    @Override
    public void onProgress(final int progress, String status) {
        // The string is read on the callback thread. Only the view update, with the text and
        // percentage, is posted to the UI thread.
        String text = activity.getString(R.string.Download_image);
        activity.runOnUiThread(new ShowLocalPhotoProgressTask(this, text, progress));
    }
}
