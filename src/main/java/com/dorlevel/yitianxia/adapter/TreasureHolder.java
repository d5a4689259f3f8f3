/*
 * Caches one collected item row's views: the container, picture, name, price and action control.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TreasureHolder {
	final CollectedTreasureAdapter adapter;

	public View containerView;
	public ImageView imageView;
	public TextView nameView;
	public TextView priceView;
	public View actionView;

	TreasureHolder(CollectedTreasureAdapter adapter) {
		this.adapter = adapter;
	}

}
