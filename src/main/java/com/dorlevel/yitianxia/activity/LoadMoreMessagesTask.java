/*
 * Runs after the pull-to-refresh delay and pages older chat history from the local database, in
 * batches of 20 older than the adapter's first message. It reads and updates the ChatActivity's
 * isLoading and haveMoreData flags and clears the refresh spinner before it returns.
 */
package com.dorlevel.yitianxia.activity;

import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.dorlevel.yitianxia.R;

import java.util.List;

class LoadMoreMessagesTask implements Runnable {

    final ChatRefreshListener refreshListener;

    LoadMoreMessagesTask(ChatRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        // Loading goes ahead only when the list is at its top, no load is running and no earlier
        // batch came back short; otherwise the user gets a no-more-messages toast.
        if (refreshListener.chatActivity.listView.getFirstVisiblePosition() == 0 && !refreshListener.chatActivity.isLoading && refreshListener.chatActivity.haveMoreData) {
            // 获取更多messges，调用此方法的时候从db获取的messages
            List<EMMessage> messages = null;
            try {
                // chatType 1 reads single-chat history and any other value takes the group path;
                // both page from the id of the adapter's first message.
                if (refreshListener.chatActivity.chatType == 1)
                    messages = refreshListener.chatActivity.conversation.loadMoreMsgFromDB(refreshListener.chatActivity.messageAdapter.getMessage(0).getMsgId(), 20);
                else
                    messages = refreshListener.chatActivity.conversation.loadMoreGroupMsgFromDB(refreshListener.chatActivity.messageAdapter.getMessage(0).getMsgId(), 20);
            } catch (Exception e1) {
                refreshListener.chatActivity.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            if (messages.size() > 0) {
                refreshListener.chatActivity.messageAdapter.notifyDataSetChanged();
                // Asks the adapter to refresh and select position size-1, the last message of the
                // batch just loaded.
                refreshListener.chatActivity.messageAdapter.refreshAndSelect(messages.size() - 1);
                // A batch shorter than the page size means history is used up: if 7 messages load,
                // haveMoreData becomes false and the next pull only shows the toast.
                if (messages.size() != 20)
                    refreshListener.chatActivity.haveMoreData = false;

            } else {
                refreshListener.chatActivity.haveMoreData = false;
            }
            refreshListener.chatActivity.isLoading = false;
        } else {
            Toast.makeText(refreshListener.chatActivity, refreshListener.chatActivity.getResources().getString(R.string.no_more_messages),
                                                Toast.LENGTH_SHORT).show();
        }
        refreshListener.chatActivity.swipeRefreshLayout.setRefreshing(false);
    }

}
