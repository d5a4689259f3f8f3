/*
 * Opens the photo viewer over a post's own pictures, starting at the tapped grid position. A null
 * or empty URL array does nothing, and the URLs are the clear images even when the grid shows
 * fuzzy ones.
 */
package com.dorlevel.yitianxia.adapter;

import com.dorlevel.util.PhotoNavigator;
import com.dorlevel.view.OnGridItemSelectListener;

import java.util.Arrays;

class PictureClickListener2 implements OnGridItemSelectListener {
	private final String[] pictureUrls;

	final TrendsAdapter2 adapter;
	
	PictureClickListener2(TrendsAdapter2 adapter, String[] urls) {
		this.adapter = adapter;
		this.pictureUrls = urls;
	}

	@Override
	public void onGridItemSelected(int position) {
		if (pictureUrls == null || pictureUrls.length == 0)
			return;

		PhotoNavigator.showNetPhotos(adapter.activity,
				Arrays.asList(pictureUrls), position);
	}
}
