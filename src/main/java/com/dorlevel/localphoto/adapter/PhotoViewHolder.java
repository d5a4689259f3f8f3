/*
 * Holds the thumbnail and check-mark views of one grid cell, created by PhotoAdapter and stored as
 * the cell's tag.
 */
package com.dorlevel.localphoto.adapter;

import android.widget.ImageView;

public class PhotoViewHolder {
	public ImageView thumbnail;// 缩略图
	public ImageView checkMark;// 是否已选

	final PhotoAdapter adapter;

	public PhotoViewHolder(PhotoAdapter adapter) {
		this.adapter = adapter;
	}

}
