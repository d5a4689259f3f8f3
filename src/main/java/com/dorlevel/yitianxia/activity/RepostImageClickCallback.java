/*
 * Opens the tapped picture of a repost's original post in PhotoNavigator's network photo viewer,
 * starting at the tapped column, with ids from original_dynamic.clear_img split on commas.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;

import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.view.OnColumnClickListener;

import java.util.Arrays;

/**
 * repost image on click listener
 */
class RepostImageClickCallback implements OnColumnClickListener {
    final MicroblogDetailActivity activity;

    RepostImageClickCallback(MicroblogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColumnClick(int index) {
        // type 2 is a repost
        if (activity.trends != null && activity.trends.type == 2) {
            // Nothing opens when the original is gone or has no clear images, and non-reposts are
            // ignored above.
            if (activity.trends.original_dynamic != null && !TextUtils.isEmpty(activity.trends.original_dynamic.clear_img)) {
                String[] imageIds = activity.trends.original_dynamic.clear_img.split(",");
                PhotoNavigator.showNetPhotos(activity.self, Arrays.asList(imageIds), index);
            }
        }
    }
}
