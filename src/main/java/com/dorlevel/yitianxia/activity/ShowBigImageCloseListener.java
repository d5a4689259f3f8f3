package com.dorlevel.yitianxia.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ShowBigImageCloseListener implements PhotoViewAttacher.OnViewTapListener {
    final ShowBigImage activity;

    ShowBigImageCloseListener(final ShowBigImage activity) {
        this.activity = activity;
    }

    /**
     * Any tap on the attached view closes the image screen.
     */
    @Override
    public void onViewTap(final View view, final float x, final float y) {
        activity.finish();
    }
}
