/*
 * Switches the input bar background between its active and normal drawables as the field gains or
 * loses focus, so the bar's look follows focus changes.
 */
package com.dorlevel.yitianxia.activity;

import android.view.View;

import com.dorlevel.yitianxia.R;

class InputBarFocusListener implements View.OnFocusChangeListener {

    final ChatActivity chatActivity;

    InputBarFocusListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            chatActivity.inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
        } else {
            chatActivity.inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
        }

    }

}
