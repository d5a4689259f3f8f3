/*
 * Holds the views of one TrendsAdapter2 row. It is like TrendsItemHolder, but uses four-column
 * picture grids and adds profileView and enterShopView. The forward, comment and praise areas plus
 * praiseIcon and praiseCountView make up the action bar.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.view.CustomGridView4Column;

/**
 * Views of one TrendsAdapter2 row, kept as the row's tag.
 */
class TrendsViewHolder {
	final TrendsAdapter2 adapter;
	public ImageView avatar;
	public TextView nameView;
	public View verifiedView;
	public TextView profileView;
	public TextView enterShopView;
	public TextView briefView;
	public CustomGridView4Column pictureGrid;
	public TextView timeView;
	public LinearLayout locationLayout;
	public TextView locationView;
	public View originalLayout;
	public TextView originalBriefView;
	public CustomGridView4Column originalPictureGrid;
	public View forwardView;
	public View commentView;
	public View praiseView;
	public ImageView praiseIcon;
	public TextView praiseCountView;

	TrendsViewHolder(TrendsAdapter2 adapter) {
		this.adapter = adapter;
	}
}
