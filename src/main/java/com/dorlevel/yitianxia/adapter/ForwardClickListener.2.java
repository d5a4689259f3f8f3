package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

/**
 * Opens MicroblogDetailActivity for the post with extra type 0. CommentClickListener sends type 1.
 */
class ForwardClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;
    private String id;

    public ForwardClickListener(TrendsAdapter adapter, String id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View arg0) {
        adapter.activity.startActivity(new Intent(adapter.activity, MicroblogDetailActivity.class).putExtra("type", 0)
                .putExtra("id", id));
    }
}
