/*
 * Scroll listener for the chat list that holds the chat activity; both the scroll-state and
 * scroll-position callbacks have empty bodies, so scrolling triggers nothing here.
 */
package com.dorlevel.yitianxia.activity;

import android.widget.AbsListView;

class ChatListScrollListener implements AbsListView.OnScrollListener{

    final ChatActivity activity;

    ChatListScrollListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
