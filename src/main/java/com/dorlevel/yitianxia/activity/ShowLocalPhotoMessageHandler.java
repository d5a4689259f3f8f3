/*
 * Gathers ShowLocalPhotoItem results from the loader threads as message 0. Once photoCount items
 * have arrived, it fills the activity's bitmaps in index order, binds them to the pager and
 * selects the start page.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

class ShowLocalPhotoMessageHandler extends Handler {
    final ShowLocalPhotoActivity activity;

    ShowLocalPhotoMessageHandler(final ShowLocalPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // A null item is ignored and does not count toward photoCount.
                if (msg.obj != null) {
                    activity.photoItems.add((ShowLocalPhotoItem) msg.obj);
                    if (activity.photoItems.size() == activity.photoCount) {
                        // For each index in turn the items are scanned for the one carrying it, so
                        // bitmaps follow index order rather than arrival order: arrivals with
                        // indices 2, 0, 1 give bitmaps for 0, 1, 2.
                        for (int i = 0; i < activity.photoCount; i++) {
                            for (int j = 0; j < activity.photoItems.size(); j++) {
                                final ShowLocalPhotoItem item = activity.photoItems.get(j);
                                if (item.index == i) {
                                    activity.bitmaps.add(item.bitmap);
                                    activity.photoItems.remove(j);
                                }
                            }
                        }

                        activity.pagerAdapter.setImages(activity.bitmaps);
                        activity.viewPager.setAdapter(activity.pagerAdapter);
                        // A negative initialPosition, or one above the bitmap count, falls back to
                        // page 0.
                        if (activity.initialPosition >= 0 && activity.initialPosition <= activity.bitmaps.size()) {
                            activity.viewPager.setCurrentItem(activity.initialPosition);
                        } else {
                            activity.viewPager.setCurrentItem(0);
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
