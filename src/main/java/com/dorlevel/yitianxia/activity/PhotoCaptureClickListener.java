/*
 * Starts the camera when its option in the photo dialog is tapped. The camera's output is pointed
 * at image.jpg under AppConstants.imageDir, and request code 2 lets the activity recognise the
 * shot in onActivityResult. The dialog is cancelled only once the camera has been launched;
 * without a mounted card it stays open behind a toast.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.AppConstants;
import com.dorlevel.yitianxia.R;

import java.io.File;
import java.io.IOException;

class PhotoCaptureClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final PersonalInfoActivity activity;

	PhotoCaptureClickListener(PersonalInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final boolean sdCardExist = AppUtils.isSdCardMounted();// 判断sd卡是否存在
		if (!sdCardExist) { // 判断sd卡是否存在
			AppUtils.showToast(activity.self, R.string.sdcard_is_not_ok);
		} else {
			File imagePath = new File(AppConstants.imageDir);
			if (!imagePath.exists()) {
				imagePath.mkdirs();
			}
			// The path is built by plain concatenation, so imageDir has to end with a separator.
			// An existing file is deleted and recreated empty before the camera writes to it, and
			// a creation failure is only logged.
			File imageFile = new File(AppConstants.imageDir + "image.jpg");
			if (imageFile.exists()) {
				imageFile.delete();
				try {
					imageFile.createNewFile();
				} catch (IOException e) {
					AppUtils.logException(e);
				}
			}
			Uri imageUri = Uri.fromFile(imageFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			activity.startActivityForResult(intent, 2);
			dialog.cancel();
		}
	}
}
