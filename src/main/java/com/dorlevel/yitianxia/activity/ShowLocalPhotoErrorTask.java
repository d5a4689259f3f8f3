/*
 * Works on the owning ShowBigImageTask's activity: dismisses its progress dialog and puts
 * defaultImageRes into the photo view in place of a loaded image.
 */
package com.dorlevel.yitianxia.activity;

class ShowLocalPhotoErrorTask implements Runnable {
    final ShowBigImageTask owner;

    ShowLocalPhotoErrorTask(final ShowBigImageTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressDialog.dismiss();
        owner.activity.photoView.setImageResource(owner.activity.defaultImageRes);
    }
}
