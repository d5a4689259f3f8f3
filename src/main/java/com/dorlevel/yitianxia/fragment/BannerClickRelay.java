/*
 * Opens the web page of a tapped banner image. The gallery position indexes the fragment's
 * topPictures list, and that entry's url goes to WebActivity as the "url" extra.
 */
package com.dorlevel.yitianxia.fragment;

import android.content.Intent;

import com.dorlevel.view.OnPositionSelectListener;
import com.dorlevel.yitianxia.activity.WebActivity;

class BannerClickRelay implements OnPositionSelectListener {
    final MarketFragment marketFragment;

    BannerClickRelay(MarketFragment marketFragment) {
        this.marketFragment = marketFragment;
    }

    @Override
    public void onPositionSelected(int position) {
        // A position past the list is ignored, because topPictures is replaced only when a
        // response actually has pictures.
        if (position < this.marketFragment.topPictures.size()) {
            this.marketFragment.startActivity(new Intent(this.marketFragment.activity, WebActivity.class).putExtra("url", this.marketFragment.topPictures.get(position).url));
        }
    }
}
