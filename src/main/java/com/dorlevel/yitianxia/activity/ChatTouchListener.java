/*
 * Any touch on the chat area hides the keyboard and the more panel, the expression container and
 * the button container, and puts the emoticon toggle back to its unchecked icon.
 */
package com.dorlevel.yitianxia.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

    final ChatActivity chatActivity;

    ChatTouchListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        chatActivity.hideKeyboard();
        chatActivity.moreView.setVisibility(View.GONE);
        chatActivity.emoticonsNormalView.setVisibility(View.VISIBLE);
        chatActivity.emoticonsCheckedView.setVisibility(View.INVISIBLE);

        chatActivity.expressionContainer.setVisibility(View.GONE);
        chatActivity.buttonContainer.setVisibility(View.GONE);

        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }

}
