/*
 * Opens the photo viewer at the tapped index for the pictures of the @-mention itself. The URLs
 * are its clear_img list split on commas, and a null or empty array makes the tap do nothing.
 */
package com.dorlevel.yitianxia.adapter;

import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.view.OnGridItemSelectListener;

import java.util.Arrays;

class ReceivedAtPictureClickListener implements OnGridItemSelectListener {
	final ReceivedAtAdapter adapter;
	private final String[] picUrls;

	ReceivedAtPictureClickListener(ReceivedAtAdapter adapter, String[] picUrls) {
		this.adapter = adapter;
		this.picUrls = picUrls;
	}

	@Override
	public void onGridItemSelected(int index) {
		if (picUrls != null && picUrls.length != 0) {
			PhotoNavigator.showNetPhotos(adapter.activity, Arrays.asList(picUrls), index);
		}

	}
}
