/*
 * Handles taps in the reply screen's expression grid: one branch reads the SmileUtils public
 * static String field named by the adapter item, converts it to smiley text and appends it to the
 * reply box, while the other branch deletes text before the cursor.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.yitianxia.adapter.ExpressionAdapter;

import java.lang.reflect.Field;

class ReplySmileItemClickListener implements AdapterView.OnItemClickListener {
	private final ExpressionAdapter expressionAdapter;
	final MicroblogReplyActivity activity;

	ReplySmileItemClickListener(final MicroblogReplyActivity activity,
			final ExpressionAdapter expressionAdapter) {
		this.activity = activity;
		this.expressionAdapter = expressionAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		String filename = expressionAdapter.getItem(position);

		try {
			if (filename != "delete_expression") {
				// A name without a matching field throws and is only logged, so nothing is
				// inserted.
				Field field = Class.forName("com.dorlevel.util.SmileUtils").getField(filename);
				activity.editContent.append(SmileUtils.getSmiledText(activity.self,
						(String) field.get(null)));

				// The cursor moves to the end, right after the added smiley.
				activity.editContent.setSelection(AppUtils.getText(activity.editContent).length());
			} else {
				if (!TextUtils.isEmpty(activity.editContent.getText())) {
					int selectionStart = activity.editContent.getSelectionStart();
					if (selectionStart > 0) {
						String body = activity.editContent.getText().toString()
								.substring(0, selectionStart);
						// A trailing bracketed key is removed whole: with "hi[ok]" and the cursor
						// at 6, tempStart is 2, and chars 2 to 6 go if "[ok]" is a key, otherwise
						// only char 5.
						int tempStart = body.lastIndexOf("[");
						if (tempStart != -1) {
							String cs = body.substring(tempStart, selectionStart).toString();
							if (SmileUtils.containsKey(cs)) {
								activity.editContent.getEditableText().delete(tempStart,
										selectionStart);
							} else {
								activity.editContent.getEditableText()
										.delete(selectionStart - 1, selectionStart);
							}
						} else {
							activity.editContent.getEditableText().delete(selectionStart - 1,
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
