/*
 * Runnable that dismisses the given progress dialog when run; the callback reference it holds
 * plays no part in run.
 */
package com.dorlevel.yitianxia.activity;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable{
    final ChatRoomJoinCallback host;
    private final ProgressDialog dialog;

    DismissDialogRunnable(ChatRoomJoinCallback chatRoomJoinCallback, ProgressDialog dialog) {
        host = chatRoomJoinCallback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
