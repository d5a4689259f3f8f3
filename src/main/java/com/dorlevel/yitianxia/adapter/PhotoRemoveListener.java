/*
 * Removes the photo at its cell's position on any check change, then refreshes the grid. It hides
 * the grid once only the placeholder remains or the list is empty.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.CompoundButton;

class PhotoRemoveListener implements CompoundButton.OnCheckedChangeListener {
	private int position;

	public PhotoRemoveListener(PhotoAdapter pa, int position) {
		this.pa = pa;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		pa.photos.remove(position); // 移除图片
		pa.notifyDataSetChanged();
		if (pa.photos.size() == 1 && pa.photos.get(0).isLast || pa.photos.size() == 0) {
			pa.gridView.setVisibility(View.GONE);
		}
	}

	final PhotoAdapter pa;
}
