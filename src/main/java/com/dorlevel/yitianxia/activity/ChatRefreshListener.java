/*
 * Handles the swipe-to-refresh pull on the chat screen by posting a LoadMoreMessagesTask, run one
 * second later, through a Handler on the calling thread.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ChatActivity chatActivity;

    ChatRefreshListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new LoadMoreMessagesTask(this), 1000);
    }
}
