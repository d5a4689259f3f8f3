/*
 * Dialog that shows a spinner and one line of text, using the LoadingDialog style and the
 * dialog_loading layout; create is the factory, since the constructor is private.
 */
package com.dorlevel.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;

/**
 * 加载等待框：转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {

	private LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_loading);
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.txt_loading_message)).setText(message);
	}
}
