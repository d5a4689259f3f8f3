/*
 * Click listener that only cancels the dialog it was built with; the stored activity is never used
 * in the click.
 */
package com.dorlevel.yitianxia.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭对话框事件监听
 */
class CancelDialogClickListener implements View.OnClickListener {
	final ArtDetailActivity activity;
	private final AlertDialog dialog;

	CancelDialogClickListener(ArtDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
