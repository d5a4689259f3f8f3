package com.dorlevel.yitianxia.activity;

import android.view.View;

class ShowBigImageCloseListener implements View.OnClickListener {
    final ShowBigImage activity;

    ShowBigImageCloseListener(final ShowBigImage activity) {
        this.activity = activity;
    }

    /**
     * Any click on the attached view closes the image screen.
     */
    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}
