package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

/**
 * Opens the microblog detail screen for one post; the post id travels as the "id" extra.
 */
class PraiseClickListener implements View.OnClickListener {
    public String id;
    final ReceivedPraiseAdapter adapter;

    public PraiseClickListener(ReceivedPraiseAdapter adapter, String id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, MicroblogDetailActivity.class).putExtra("id", id));
    }
}
