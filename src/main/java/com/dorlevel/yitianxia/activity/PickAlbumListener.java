/*
 * Handles the album option of PersonalInfoActivity's avatar dialog. It checks that external
 * storage is mounted, creates AppConstants.imageDir and opens the system image picker. The pick
 * comes back to the activity with request code 3.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.R;

import java.io.File;

/**
 * 从系统相册选择一张图片作头像，结果以请求码3返回；裁剪后的头像存在AppConstants.imageDir下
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
		if (!AppUtils.isSdCardMounted()) {
			// The dialog stays open in this case, so the user can pick another option.
			AppUtils.showToast(activity.self, R.string.sdcard_is_not_ok);
		} else {
			// mkdirs returns false when the directory already exists, and the result is ignored
			// either way.
			new File(AppConstants.imageDir).mkdirs();
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 3);
			// The dialog is cancelled only after the picker has been launched.
			dialog.cancel();
		}
	}
}
