/*
 * Receives the result of joining a chat room. On success the room is handed to
 * JoinChatRoomRunnable, together with the progress dialog, on the UI thread. On failure the error
 * code is logged, dismissal of the dialog is queued on the UI thread and the activity finishes.
 */
package com.dorlevel.yitianxia.activity;

import android.app.ProgressDialog;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatRoom;
import com.easemob.util.EMLog;

class ChatRoomJoinCallback implements EMValueCallBack {

    final ChatActivity chatActivity;
    private final ProgressDialog progressDialog;

    ChatRoomJoinCallback(ChatActivity chatActivity, ProgressDialog progressDialog) {
        this.chatActivity = chatActivity;
        this.progressDialog = progressDialog;
    }

    public void handleRoomJoined(EMChatRoom value) {
        // 加入聊天室成功
        chatActivity.runOnUiThread(new JoinChatRoomRunnable(this, progressDialog));
    }

    @Override
    public void onError(final int error, String errorMsg) {
        // 加入聊天室失败
        EMLog.a("ChatActivity", "join room failure : " + error);
        chatActivity.runOnUiThread(new DismissDialogRunnable(this, progressDialog));
        chatActivity.finish();
        return;
    }

    @Override
    public void onSuccess(Object value) {
        handleRoomJoined((EMChatRoom) value);
    }
}
