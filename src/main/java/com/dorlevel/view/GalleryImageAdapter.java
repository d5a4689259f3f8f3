/*
 * Reports Integer.MAX_VALUE items and maps each position onto the gallery's image views by
 * remainder, so the same few views repeat endlessly; convertView is ignored.
 */
package com.dorlevel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 幻灯片适配器：位置取图片数的余数，可以无限滑动
 */
class GalleryImageAdapter extends BaseAdapter {
	GalleryImageAdapter(CustomGallery _gallery) {
		gallery = _gallery;
	}

	final CustomGallery gallery;

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: with 3 images, position 7 returns images.get(1); images must be non-empty, or
		// the remainder divides by zero.
		return gallery.images.get(position % gallery.images.size());
	}
}
