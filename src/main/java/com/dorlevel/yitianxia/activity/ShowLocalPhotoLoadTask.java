/*
 * Loads the image at the activity's localPath for display, passing the screen's pixel width and
 * height to the loading call. A null result shows defaultImageRes; a bitmap is shown, stored in
 * BitmapCache under localPath and flags hasChanged. The progress dialog is dismissed in both cases
 * when one exists.
 */
package com.dorlevel.yitianxia.activity;

import android.util.DisplayMetrics;

import com.dorlevel.util.BitmapCache;

class ShowLocalPhotoLoadTask implements Runnable {
    final ShowBigImageTask owner;

    ShowLocalPhotoLoadTask(final ShowBigImageTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final DisplayMetrics metrics = new DisplayMetrics();
        owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;
        owner.activity.bitmap = com.easemob.util.m.a(owner.activity.localPath, screenWidth, screenHeight);

        if (owner.activity.bitmap == null) {
            owner.activity.photoView.setImageResource(owner.activity.defaultImageRes);
        } else {
            owner.activity.photoView.setImageBitmap(owner.activity.bitmap);
            BitmapCache.getInstance().put(owner.activity.localPath, owner.activity.bitmap);
            owner.activity.hasChanged = true;
        }

        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }
    }
}
