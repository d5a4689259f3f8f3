/*
 * One loaded photo passed from a loader thread to ShowLocalPhotoMessageHandler; index fixes its
 * place in the pager, and path starts empty.
 */
package com.dorlevel.yitianxia.activity;

import android.graphics.Bitmap;

class ShowLocalPhotoItem {
    public Bitmap bitmap;
    public String path;
    public int index;
    final ShowLocalPhotoActivity owner;

    ShowLocalPhotoItem(final ShowLocalPhotoActivity owner) {
        this.owner = owner;
        path = "";
    }
}
