/*
 * On a cell selection in the quoted original's grid of a TrendsGridAdapter row, passes the
 * original's clear_img entries and the selected index to PhotoNavigator.showNetPhotos.
 */
package com.dorlevel.yitianxia.adapter;

import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.view.OnGridItemSelectListener;

import java.util.Arrays;

class OriginalGridPictureClickListener implements OnGridItemSelectListener {
    final TrendsGridAdapter adapter;
    private final String[] pictures;

    OriginalGridPictureClickListener(TrendsGridAdapter adapter, String[] pictures) {
        this.adapter = adapter;
        this.pictures = pictures;
    }

    @Override
    public void onGridItemSelected(int position) {
        // Null or empty arrays open nothing.
        if (pictures != null && pictures.length != 0) {
            PhotoNavigator.showNetPhotos(adapter.activity, Arrays.asList(pictures), position);
        }
    }
}
