/*
 * Caches the time, title, content and image views of one row, stored as that row's tag.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExpressHolder {
	final ExpressAdapter adapter;

	public TextView timeView;
	public TextView titleView;
	public TextView contentView;
	public ImageView imageView;

	ExpressHolder(ExpressAdapter adapter) {
		this.adapter = adapter;
	}

}
