/*
 * On click, opens the camera through PhotoNavigator when fewer than nine photos are attached, or
 * shows the limit toast otherwise. The chooser dialog is cancelled in both cases.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Dialog;
import android.view.View;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.yitianxia.R;

/**
 * 拍照按钮事件监听
 */
class TakePhotoClickListener implements View.OnClickListener {
	final WriteMicroblogActivity activity;
	private final Dialog dialog;

	TakePhotoClickListener(WriteMicroblogActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.photoAdapter.getPhotos().size() >= 9) {
			AppUtils.showToast(activity.self, R.string.max_picture_size);
		} else
			PhotoNavigator.takePhoto(activity.self, 0);

		dialog.cancel();
	}
}
