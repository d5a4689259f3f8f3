/*
 * When a gallery position is selected, opens the clear image URLs in a full-screen photo viewer
 * starting at that position.
 */
package com.dorlevel.yitianxia.activity;

import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.view.OnPositionSelectListener;

import java.util.Arrays;

/**
 * 查看艺术品大图
 */
class ArtImageSwitchListener implements OnPositionSelectListener {
	final ArtDetailActivity activity;

	ArtImageSwitchListener(ArtDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionSelected(int position) {
		// Does nothing until the detail handler has filled imageUrls from a non-empty clear_img
		// field.
		if (activity.imageUrls == null || activity.imageUrls.length == 0)
			return;
		PhotoNavigator.showNetPhotos(activity.self,
				Arrays.asList(activity.imageUrls), position);
	}
}
