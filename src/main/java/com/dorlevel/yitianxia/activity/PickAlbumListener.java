package com.dorlevel.yitianxia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 从系统相册选择一张图片作头像，结果以请求码3返回
 */
class PickAlbumListener implements View.OnClickListener {
	private final Dialog dialog;
	final PersonalInfoActivity activity;

	PickAlbumListener(PersonalInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 3);
		dialog.cancel();
	}
}
