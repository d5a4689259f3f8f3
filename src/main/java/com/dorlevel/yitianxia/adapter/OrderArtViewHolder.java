/*
 * Caches one order row's views on the row tag, so OrderArtAdapter.getView can reuse them without
 * findViewById.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderArtViewHolder {
	final OrderArtAdapter adapter;
	public TextView name;
	public TextView property;
	public TextView price;
	public TextView amount;
	public ImageView image;

	OrderArtViewHolder(OrderArtAdapter adapter) {
		this.adapter = adapter;
	}
}
