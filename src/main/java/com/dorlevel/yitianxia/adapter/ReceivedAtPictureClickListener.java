package com.dorlevel.yitianxia.adapter;

import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.view.OnGridItemSelectListener;

import java.util.Arrays;

/**
 * Opens the clear_img URLs in the photo viewer at the tapped grid index; an empty array opens
 * nothing.
 */
class ReceivedAtPictureClickListener implements OnGridItemSelectListener {
	final ReceivedAtAdapter holder;
	private final String[] picUrls;

	ReceivedAtPictureClickListener(ReceivedAtAdapter adapter, String[] picUrls) {
		this.holder = adapter;
		this.picUrls = picUrls;
	}

	@Override
	public void onGridItemSelected(int index) {
		if (picUrls != null && picUrls.length != 0) {
			PhotoNavigator.showNetPhotos(holder.activity, Arrays.asList(picUrls), index);
		}

	}
}
