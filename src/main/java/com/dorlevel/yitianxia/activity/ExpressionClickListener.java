/*
 * Handles taps in MicroblogCommentActivity's expression grid. A normal item names a public static
 * String field of SmileUtils. Its text is read by reflection, turned into a span by
 * SmileUtils.getSmiledText and appended to commentInput, with the cursor moved to the end. The
 * delete item removes either the character before the cursor or a whole bracketed expression. Any
 * failure, such as a name with no matching field, is logged and leaves the input unchanged.
 */
package com.dorlevel.yitianxia.activity;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.yitianxia.adapter.ExpressionAdapter;

import java.lang.reflect.Field;

/**
 * expression item click listener
 */
class ExpressionClickListener implements AdapterView.OnItemClickListener {
    final MicroblogCommentActivity activity;
    /**
     * Maps grid positions to expression field names, including the delete item.
     */
    private final ExpressionAdapter adapter;

    ExpressionClickListener(MicroblogCommentActivity activity, ExpressionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = adapter.getItem(position);
        try {
            // insert the selected expression
            if (filename != "delete_expression") {
                // look up the expression text by its field name in SmileUtils
                Class emClass = Class.forName("com.dorlevel.util.SmileUtils");
                // getField finds only public fields, and field.get(null) succeeds only for a
                // static one.
                Field field = emClass.getField(filename);
                String expressionText = (String) field.get(null);
                Spannable expressionSpan = SmileUtils.getSmiledText(activity.self, expressionText);
                activity.commentInput.append(expressionSpan);
                // move the position of the cursor
                activity.commentInput.setSelection(AppUtils.getText(activity.commentInput).length());
            } else {
                if (!TextUtils.isEmpty(activity.commentInput.getText())) {
                    int selectionStart = activity.commentInput.getSelectionStart();// get the cursor position
                    // With the cursor at 0 there is nothing before it, so a delete tap does
                    // nothing.
                    if (selectionStart > 0) {
                        String body = activity.commentInput.getText().toString().substring(0,
                            selectionStart);
                        // Example: text "hi[abc]" with the cursor at 7: the last '[' is at 2 and
                        // cs is "[abc]"; if SmileUtils has that key, all five characters go,
                        // otherwise only "]".
                        int expressionStart = body.lastIndexOf("[");// match text starting with '['
                        if (expressionStart != -1) {
                            CharSequence cs = body.substring(expressionStart, selectionStart);
                            // check if it is expression before the cursor
                            if (SmileUtils.containsKey(cs.toString())) {
                                activity.commentInput.getEditableText().delete(expressionStart,
                                    selectionStart);
                            } else {
                                activity.commentInput.getEditableText().delete(selectionStart - 1,
                                    selectionStart);
                            }
                        } else {
                            // With no '[' before the cursor, exactly one character is deleted.
                            activity.commentInput.getEditableText().delete(selectionStart - 1,
                                selectionStart);

                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
