/*
 * Reacts to chat-room events for the room the ChatActivity is showing. The screen closes when that
 * room is destroyed, or when the current user is kicked from it, in which case the user leaves the
 * room first; join and exit events are ignored.
 */
package com.dorlevel.yitianxia.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

class ChatRoomChangeListener implements EMChatRoomChangeListener {

    final ChatActivity chatActivity;

    ChatRoomChangeListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {
        if (roomId.equals(chatActivity.toChatId)) {
            chatActivity.finish();
        }
    }

    @Override
    public void onMemberJoined(String roomId, String participant) {
    }

    @Override
    public void onMemberExited(String roomId, String roomName, String participant) {

    }

    @Override
    public void onMemberKicked(String roomId, String roomName, String participant) {
        if (roomId.equals(chatActivity.toChatId)) {
            String curUser = EMChatManager.getInstance().getCurrentUser();
            // Only a kick of the signed-in user closes the screen; kicks of other members of the
            // same room change nothing.
            if (curUser.equals(participant)) {
                EMChatManager.getInstance().leaveChatRoom(chatActivity.toChatId);
                chatActivity.finish();
            }
        }
    }

}
