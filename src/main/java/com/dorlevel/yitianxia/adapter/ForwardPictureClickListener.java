/*
 * Opens the photo viewer for a forwarded dynamic's pictures, starting at the tapped grid index.
 * The URLs are the original dynamic's clear_img list, split by the adapter. A null or empty array
 * makes the tap do nothing.
 */
package com.dorlevel.yitianxia.adapter;

import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.view.OnGridItemSelectListener;

import java.util.Arrays;

class ForwardPictureClickListener implements OnGridItemSelectListener {
	final ReceivedForwardAdapter adapter;
	private final String[] picUrls;

	ForwardPictureClickListener(ReceivedForwardAdapter adapter, String[] picUrls) {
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
