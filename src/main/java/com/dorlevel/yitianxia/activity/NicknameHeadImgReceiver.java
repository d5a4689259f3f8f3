/*
 * Listens for the broadcast that nickname and avatar data are ready. It then redraws the chat
 * messages. When the chat partner's record passes its check, it shows the nickname in the title
 * and reveals the title action unless the activity has hidden it.
 */
package com.dorlevel.yitianxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.NicknameHeadImg;

class NicknameHeadImgReceiver extends BroadcastReceiver {

    final ChatActivity chatActivity;

    NicknameHeadImgReceiver(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        if ("com.dorlevel.yitianxia.action.nickname_head_img_already".equals(action)) {

            // The adapter can still be null here, in which case the redraw is skipped while the
            // title update below still runs.
            if (chatActivity.messageAdapter != null) {
                chatActivity.messageAdapter.notifyDataSetChanged();
            }

            NicknameHeadImg nicknameHeadImg = chatActivity.nicknameHeadImgHelper.getNicknameHeadImg(chatActivity.toChatId);
            if (nicknameHeadImg.check()) {
                TextView titleText = (TextView) chatActivity.findViewById(R.id.name);
                titleText.setText(nicknameHeadImg.nickname);

                if (!chatActivity.titleActionHidden) {
                    chatActivity.titleActionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
