/*
 * Thread that calls the activity's loadPhotoBitmap with one item and its prepared message;
 * super.run() does nothing here because the thread is built without a Runnable target.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Message;

class ShowLocalPhotoThread extends Thread {
    private ShowLocalPhotoItem item;
    private Message message;
    final ShowLocalPhotoActivity activity;

    public ShowLocalPhotoThread(final ShowLocalPhotoActivity activity, final ShowLocalPhotoItem item, final Message message) {
        this.activity = activity;
        this.item = item;
        this.message = message;
    }

    @Override
    public void run() {
        super.run();
        activity.loadPhotoBitmap(this.item, this.message);
    }
}
