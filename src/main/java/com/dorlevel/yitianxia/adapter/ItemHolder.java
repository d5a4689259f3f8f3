/*
 * Caches the image, title, price, property and amount views of one row in AffirmOrderArtAdapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	final AffirmOrderArtAdapter adapter;

	public ImageView imageView;
	public TextView titleView;
	public TextView priceView;
	public TextView propertyView;
	public TextView amountView;

	ItemHolder(AffirmOrderArtAdapter adapter) {
		this.adapter = adapter;
	}

}
