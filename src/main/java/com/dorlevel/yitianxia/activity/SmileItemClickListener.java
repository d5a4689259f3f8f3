/*
 * Handles taps in the expression grid of the post-writing screen. A normal item's name is looked
 * up by reflection as a public static field of SmileUtils; that field's string is turned into
 * smiley text and appended, and the cursor moves to the end. The delete item removes the whole tag
 * before the cursor when the text from its last "[" is a known key, and otherwise removes one
 * character.
 */
package com.dorlevel.yitianxia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.yitianxia.adapter.ExpressionAdapter;

import java.lang.reflect.Field;

/**
 * 选中表情事件监听
 */
class SmileItemClickListener implements AdapterView.OnItemClickListener {
	final WriteMicroblogActivity activity;
	private final ExpressionAdapter adapter;

	SmileItemClickListener(WriteMicroblogActivity activity,
			ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String item = adapter.getItem(position);
		try {
			if (item != "delete_expression") {
				// The item name must match a public field of SmileUtils exactly; a missing field
				// throws and is only logged.
				Class clz = Class.forName("com.dorlevel.util.SmileUtils");
				Field field = clz.getField(item);
				activity.contentEditText.append(SmileUtils.getSmiledText(
						activity.self, (String) field.get(null)));
				activity.contentEditText.setSelection(AppUtils.getText(
						activity.contentEditText).length());
			} else {
				if (!TextUtils.isEmpty(activity.contentEditText.getText())) {

					int selectionStart = activity.contentEditText
							.getSelectionStart();
					// With the cursor at position 0 there is nothing to delete, so the tap is
					// ignored.
					if (selectionStart > 0) {
						String body = activity.contentEditText.getText()
								.toString().substring(0, selectionStart);
						// For "hi[smile]" with the cursor at 9, bracketStart is 2 and the
						// candidate key is "[smile]". If SmileUtils knows that key, characters 2
						// to 9 go; otherwise only the "]" is removed.
						int bracketStart = body.lastIndexOf("[");
						if (bracketStart != -1) {
							CharSequence smileKey = body.substring(
									bracketStart, selectionStart);
							if (SmileUtils.containsKey(smileKey.toString()))
								activity.contentEditText
										.getEditableText()
										.delete(bracketStart,
												selectionStart);
							else
								activity.contentEditText.getEditableText()
										.delete(selectionStart - 1,
												selectionStart);
						} else {
							activity.contentEditText.getEditableText().delete(
									selectionStart - 1, selectionStart);
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}
}
