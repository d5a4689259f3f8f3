/*
 * On click, opens the photo album for as many pictures as remain out of nine, or shows the limit
 * toast when nine are already attached. The chooser dialog is cancelled in both cases.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Dialog;
import android.view.View;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.yitianxia.R;

/**
 * 从相册选择
 */
class PickGalleryClickListener implements View.OnClickListener {
	final WriteMicroblogActivity activity;
	private final Dialog dialog;

	PickGalleryClickListener(WriteMicroblogActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.photoAdapter.getPhotos().size() >= 9) {
			AppUtils.showToast(activity.self, R.string.max_picture_size);
		} else {
			// With 4 photos already attached, the album allows up to 9 - 4 = 5 more.
			PhotoNavigator.openAlbum(activity.self, 1,
					9 - activity.photoAdapter.getPhotos().size());
		}
		dialog.cancel();
	};
}
