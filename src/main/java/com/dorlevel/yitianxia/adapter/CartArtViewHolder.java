/*
 * Holds the views of one cart row for ArtListAdapter, along with that adapter, so the adapter
 * finds them without repeated findViewById calls.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one cart article row of ArtListAdapter (shoppingcart_art_item).
 */
class CartArtViewHolder {
	final ArtListAdapter adapter;
	/**
	 * selectIcon shows whether the row is checked, and image shows the article picture.
	 */
	public ImageView selectIcon, image;
	public LinearLayout contentLayout, editLayout;
	public RelativeLayout minusLayout, addLayout;
	public TextView nameView, propertyView, property2View, priceView, amountView, countView;
	public View deleteView;

	CartArtViewHolder(ArtListAdapter adapter) {
		this.adapter = adapter;
	}
}
