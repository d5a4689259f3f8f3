/*
 * Opens MicroblogDetailActivity for the original post quoted in a TrendsAdapter row, sending only
 * its id from the adapter's activity, with no type extra.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

class OriginalDynamicClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;
    private String id;

    public OriginalDynamicClickListener(TrendsAdapter adapter, String id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, MicroblogDetailActivity.class).putExtra("id", id));
    }
}
