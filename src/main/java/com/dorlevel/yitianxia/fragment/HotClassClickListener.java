/*
 * Opens ArtListActivity filtered to one hot classification. Each hot-class item view gets its own
 * listener holding that classification's id, which is sent as the "classid" extra on click.
 */
package com.dorlevel.yitianxia.fragment;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.ArtListActivity;

class HotClassClickListener implements View.OnClickListener {
    private String classId;
    final MarketFragment marketFragment;

    public HotClassClickListener(MarketFragment marketFragment, String classId) {
        this.marketFragment = marketFragment;
        this.classId = classId;
    }

    @Override
    public void onClick(View v) {
        this.marketFragment.startActivity(new Intent(this.marketFragment.activity, ArtListActivity.class).putExtra("classid", this.classId));
    }
}
