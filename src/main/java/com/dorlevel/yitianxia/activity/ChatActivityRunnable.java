/*
 * Runnable that, when run, asks the chat activity's chat helper to refresh its messages.
 */
package com.dorlevel.yitianxia.activity;

class ChatActivityRunnable implements Runnable{
    final ChatActivity activity;

    ChatActivityRunnable(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void run() {
        activity.chatHelper.refreshMessages();
    }
}
