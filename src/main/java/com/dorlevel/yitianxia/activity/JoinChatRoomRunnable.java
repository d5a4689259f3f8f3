/*
 * Runs after a chat room has been joined. It dismisses the progress dialog and fetches the room
 * from the chat manager by the activity's roomId. It titles the screen with the room name, or with
 * the raw room id if no room is found, and logs the outcome. It then initialises the views and
 * loads messages.
 */
package com.dorlevel.yitianxia.activity;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.dorlevel.yitianxia.R;

/**
 * 加入群聊的回调类.
 */
class JoinChatRoomRunnable implements Runnable{
    final ChatRoomJoinCallback host;
    private final ProgressDialog dialog;

    JoinChatRoomRunnable(ChatRoomJoinCallback chatRoomJoinCallback, ProgressDialog dialog) {
        host = chatRoomJoinCallback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        host.chatActivity.chatRoom = EMChatManager.getInstance().getChatRoom(host.chatActivity.roomId);
        if(host.chatActivity.chatRoom != null){
            ((TextView) host.chatActivity.findViewById(R.id.name)).setText(host.chatActivity.chatRoom.getName());
        }else{
            ((TextView) host.chatActivity.findViewById(R.id.name)).setText(host.chatActivity.roomId);
        }
        EMLog.a("ChatActivity", "join room success : " + (host.chatActivity.chatRoom != null
                ? host.chatActivity.chatRoom.getName() : host.chatActivity.roomId));
        // Views are initialised before messages load, and both steps follow the chatRoom lookup.
        host.chatActivity.initViews();
        host.chatActivity.loadMessages();
    }
}
