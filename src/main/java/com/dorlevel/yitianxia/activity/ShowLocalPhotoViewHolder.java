/*
 * Holds a pager page's ImageView so a recycled page view can be filled without looking the view up
 * again.
 */
package com.dorlevel.yitianxia.activity;

import android.widget.ImageView;

class ShowLocalPhotoViewHolder {
    ImageView imageView;
    final ShowLocalPhotoPagerAdapter owner;

    ShowLocalPhotoViewHolder(final ShowLocalPhotoPagerAdapter owner) {
        this.owner = owner;
    }
}
