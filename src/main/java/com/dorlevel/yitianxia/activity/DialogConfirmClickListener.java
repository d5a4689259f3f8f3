/*
 * On click, closes the dialog first and then asks the activity to share the current art detail.
 */
package com.dorlevel.yitianxia.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 分享按钮事件监听
 */
class DialogConfirmClickListener implements View.OnClickListener {
	final ArtDetailActivity activity;
	private final AlertDialog dialog;

	DialogConfirmClickListener(ArtDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.shareArtDetail();
	}
}
