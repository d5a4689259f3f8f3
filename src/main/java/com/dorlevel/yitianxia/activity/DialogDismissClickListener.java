/*
 * On click, cancels the dialog and then opens the app's main screen from the art-detail activity's
 * context.
 */
package com.dorlevel.yitianxia.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dorlevel.util.AppUtils;

/**
 * 关闭对话框并打开主界面事件监听
 */
class DialogDismissClickListener implements View.OnClickListener {
	final ArtDetailActivity activity;
	private final AlertDialog dialog;

	DialogDismissClickListener(ArtDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		AppUtils.openMainActivity(activity.self);
	}
}
