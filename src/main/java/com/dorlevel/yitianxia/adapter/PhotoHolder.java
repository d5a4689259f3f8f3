/*
 * Caches the image and check box of one PhotoAdapter grid cell.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

class PhotoHolder {

	public ImageView image;
	public CheckBox checkBox;

	final PhotoAdapter pa;

	PhotoHolder(PhotoAdapter pa) {
		this.pa = pa;
	}
}
