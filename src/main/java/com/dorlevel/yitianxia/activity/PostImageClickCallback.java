/*
 * Opens the tapped picture of the post in PhotoNavigator's network photo viewer, starting at the
 * tapped column, with ids from trends.clear_img split on commas. Before the detail has loaded, or
 * when clear_img is empty, taps do nothing.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;

import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.view.OnColumnClickListener;

import java.util.Arrays;

/**
 * microblog image on click listener
 */
class PostImageClickCallback implements OnColumnClickListener {
    final MicroblogDetailActivity activity;

    PostImageClickCallback(MicroblogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColumnClick(int index) {
        if (activity.trends != null && !TextUtils.isEmpty(activity.trends.clear_img)) {
            String[] imageIds = activity.trends.clear_img.split(",");
            PhotoNavigator.showNetPhotos(activity.self, Arrays.asList(imageIds), index);
        }

    }
}
