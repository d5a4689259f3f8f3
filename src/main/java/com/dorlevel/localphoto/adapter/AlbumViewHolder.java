/*
 * Plain holder of the three views of one album row, created by AlbumAdapter and kept as the row
 * view's tag.
 */
package com.dorlevel.localphoto.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class AlbumViewHolder {
	public TextView info;
	public TextView count;
	public ImageView image;

	final AlbumAdapter adapter;

	public AlbumViewHolder(AlbumAdapter adapter) {
		this.adapter = adapter;
	}
}
