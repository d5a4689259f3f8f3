package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one row of CollectedShopAdapter.
 */
class ShopHolder {
	/**
	 * Holds the views of one followed-shop row: avatar, address, the four counters with their
	 * tappable areas, and the chat and cancel actions.
	 */
	final CollectedShopAdapter adapter;
	public ImageView avatarView;
	public TextView nameView, addressView, artworkCountView, trendsCountView, attendedCountView, fansCountView;
	public View addressLayout, chatView, artworkView, trendsView, attendedView, fansView, cancelView;

	ShopHolder(CollectedShopAdapter adapter) {
		this.adapter = adapter;
	}
}
