/*
 * Handles taps in the forward screen's expression grid: one branch reads the public static String
 * field of SmileUtils named by the adapter item, turns that value into smiley text and appends it
 * to the content box, while the other branch removes text just before the cursor.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.yitianxia.adapter.ExpressionAdapter;

import java.lang.reflect.Field;

class ForwardSmileItemClickListener implements AdapterView.OnItemClickListener {
	private final ExpressionAdapter expressionAdapter;
	final MicroblogForwardActivity activity;

	ForwardSmileItemClickListener(final MicroblogForwardActivity activity,
			final ExpressionAdapter expressionAdapter) {
		this.activity = activity;
		this.expressionAdapter = expressionAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		String filename = expressionAdapter.getItem(position);

		try {
			if (filename != "delete_expression") {
				// Reflection maps the item name to a field; a name with no such field throws and
				// is only logged, so nothing is inserted.
				Field field = Class.forName("com.dorlevel.util.SmileUtils").getField(filename);
				activity.etContent.append(SmileUtils.getSmiledText(activity.self,
						(String) field.get(null)));

				// Moving the cursor to the end places it right after the smiley just appended.
				activity.etContent.setSelection(AppUtils.getText(activity.etContent).length());
			} else {
				if (!TextUtils.isEmpty(activity.etContent.getText())) {
					int selectionStart = activity.etContent.getSelectionStart();
					// With the cursor at 0 there is nothing before it to delete, so the tap does
					// nothing.
					if (selectionStart > 0) {
						String body = activity.etContent.getText().toString()
								.substring(0, selectionStart);
						// A trailing "[...]" key is removed whole, anything else one char at a
						// time. E.g. "ab[x]" with the cursor at 5 gives expressionStart 2; if "[x]" is a
						// key, chars 2–5 go, else only char 4.
						int expressionStart = body.lastIndexOf("[");
						if (expressionStart != -1) {
							String cs = body.substring(expressionStart, selectionStart);
							if (SmileUtils.containsKey(cs)) {
								activity.etContent.getEditableText().delete(expressionStart,
										selectionStart);
							} else {
								activity.etContent.getEditableText()
										.delete(selectionStart - 1, selectionStart);
							}
						} else {
							activity.etContent.getEditableText().delete(selectionStart - 1,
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
