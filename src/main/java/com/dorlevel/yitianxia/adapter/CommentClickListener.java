/*
 * Opens MicroblogDetailActivity from the TrendsAdapter's activity when tapped, passing this item's
 * id and a type extra of 1; the other detail listeners here send only the id.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

class CommentClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;
    private String id;

    public CommentClickListener(TrendsAdapter adapter, String id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, MicroblogDetailActivity.class).putExtra("type", 1)
                .putExtra("id", id));
    }
}
