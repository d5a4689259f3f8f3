/*
 * Group event listener tied to the chat activity; both the user-removed and group-destroyed
 * callbacks have empty bodies, so neither event does anything here.
 */
package com.dorlevel.yitianxia.activity;

import com.dorlevel.applib.model.GroupEventAdapter;

class ChatGroupEventListener extends GroupEventAdapter{

    final ChatActivity activity;

    ChatGroupEventListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
    }
}
