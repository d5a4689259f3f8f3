/*
 * Handles taps in a chat expression grid. An expression tap looks up the SmileUtils field named by
 * the adapter item and appends its rendered smiley text to the message box. The delete cell
 * removes the whole expression or the single character just before the cursor. Any exception is
 * swallowed, so a name with no matching field leaves the text unchanged.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorlevel.util.SmileUtils;
import com.dorlevel.yitianxia.adapter.ExpressionAdapter;

import java.lang.reflect.Field;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {

    final ChatActivity chatActivity;
    private final ExpressionAdapter expressionAdapter;

    ExpressionItemClickListener(ChatActivity chatActivity, ExpressionAdapter expressionAdapter) {
        this.chatActivity = chatActivity;
        this.expressionAdapter = expressionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = expressionAdapter.getItem(position);
        try {
            if (filename != "delete_expression") { // 不是删除键，显示表情
                // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                Class<?> clz = Class.forName("com.dorlevel.util.SmileUtils");
                // getField finds only public fields and get(null) reads a static one, so each
                // expression name must match a public static String field in SmileUtils.
                Field field = clz.getField(filename);
                chatActivity.messageEditText.append(SmileUtils.getSmiledText(chatActivity, (String) field.get(null)));
            } else { // 删除文字或者表情
                if (!TextUtils.isEmpty(chatActivity.messageEditText.getText())) {

                    int selectionStart = chatActivity.messageEditText.getSelectionStart();// 获取光标的位置
                    if (selectionStart > 0) {
                        String body = chatActivity.messageEditText.getText().toString().substring(0, selectionStart);
                        // If the text from the last '[' up to the cursor is a SmileUtils key, that
                        // whole span is deleted in one step. For example, with "hi[xx]" and the
                        // cursor at 6, if "[xx]" were a key, characters 2 to 6 would go. Otherwise
                        // only the single character before the cursor is removed.
                        int pos = body.lastIndexOf("[");// 获取最后一个表情的位置
                        if (pos != -1) {
                            CharSequence cs = body.substring(pos, selectionStart);
                            if (SmileUtils.containsKey(cs.toString())) {
                                chatActivity.messageEditText.getEditableText().delete(pos, selectionStart);
                            } else {
                                chatActivity.messageEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        } else {
                            chatActivity.messageEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }

            }
        } catch (Exception e) {
        }

    }

}
