/*
 * Tapping the input bar marks it active, hides the more panel, the expression container and the
 * button container, and restores the normal emoticon icon.
 */
package com.dorlevel.yitianxia.activity;

import android.view.View;

import com.dorlevel.yitianxia.R;

class InputBarClickListener implements View.OnClickListener {

    final ChatActivity chatActivity;

    InputBarClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        chatActivity.inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_active);

        chatActivity.moreView.setVisibility(View.GONE);
        chatActivity.emoticonsNormalView.setVisibility(View.VISIBLE);
        chatActivity.emoticonsCheckedView.setVisibility(View.INVISIBLE);

        chatActivity.expressionContainer.setVisibility(View.GONE);
        chatActivity.buttonContainer.setVisibility(View.GONE);
    }

}
