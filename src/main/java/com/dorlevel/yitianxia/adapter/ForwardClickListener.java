package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

/**
 * Opens the microblog detail screen for one post; the post id travels as the "id" extra.
 * Built from TrendsAdapter it also sends extra type 0 (forward tab). CommentClickListener sends type 1.
 */
class ForwardClickListener implements View.OnClickListener {
    public String id;
    final ReceivedForwardAdapter receivedAdapter;
    final TrendsAdapter adapter;

    public ForwardClickListener(ReceivedForwardAdapter adapter, String id) {
        this.receivedAdapter = adapter;
        this.adapter = null;
        this.id = id;
    }

    public ForwardClickListener(TrendsAdapter adapter, String id) {
        this.receivedAdapter = null;
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if (adapter != null) {
            adapter.activity.startActivity(new Intent(adapter.activity, MicroblogDetailActivity.class).putExtra("type", 0)
                    .putExtra("id", id));
            return;
        }
        receivedAdapter.activity.startActivity(new Intent(receivedAdapter.activity, MicroblogDetailActivity.class).putExtra("id", id));
    }
}
