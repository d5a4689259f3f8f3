/*
 * On a column click in the quoted original's grid of a TrendsAdapter row, passes the original's
 * clear_img entries and the clicked column index to PhotoNavigator.showNetPhotos.
 */
package com.dorlevel.yitianxia.adapter;

import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.view.OnColumnClickListener;

import java.util.Arrays;

class OriginalPictureClickListener2 implements OnColumnClickListener {
    final TrendsAdapter adapter;
    private final String[] pictures;

    OriginalPictureClickListener2(TrendsAdapter adapter, String[] pictures) {
        this.adapter = adapter;
        this.pictures = pictures;
    }

    @Override
    public void onColumnClick(int position) {
        // Null or empty arrays open nothing.
        if (pictures != null && pictures.length != 0) {
            PhotoNavigator.showNetPhotos(adapter.activity, Arrays.asList(pictures), position);
        }
    }
}
