/*
 * Scroll callback for the artwork list; onScrolled is empty, so scrolling does nothing here and
 * the fragment reference is never read.
 */
package com.dorlevel.yitianxia.fragment;

import android.support.v7.widget.RecyclerView;

import com.dorlevel.view.exrecyclerview.OnScrolledListener;

class ArtworkScrollListener implements OnScrolledListener {
    final ArtworkFragment fragment;
    ArtworkScrollListener(ArtworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

    }
}
