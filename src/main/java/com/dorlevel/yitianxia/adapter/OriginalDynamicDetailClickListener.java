/*
 * Opens MicroblogDetailActivity for the original post quoted in a TrendsGridAdapter row when that
 * block is tapped, sending only the original's id through the adapter's activity.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

class OriginalDynamicDetailClickListener implements View.OnClickListener {
    final TrendsGridAdapter adapter;
    private String id;

    public OriginalDynamicDetailClickListener(TrendsGridAdapter adapter, String id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, MicroblogDetailActivity.class).putExtra("id", id));
    }
}
