package com.dorlevel.yitianxia.activity;

/**
 * Calls messageAdapter.refreshMessages(). The adapter must already exist when this runs.
 */
class ChatListRefresher implements Runnable {

    final ChatActivity chatActivity;

    ChatListRefresher(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void run() {
        chatActivity.messageAdapter.refreshMessages();
    }
}
