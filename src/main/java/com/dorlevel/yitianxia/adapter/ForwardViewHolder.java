package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.view.CustomGridView4Column;

/**
 * Row views cached on the row's tag. Rows of ForwardAdapter use avatar..content; rows of
 * ReceivedForwardAdapter also use footerView (original block), extraView (its text) and
 * imagesGrid (its pictures).
 */
class ForwardViewHolder {
	final ForwardAdapter adapter;
	public ImageView avatar;
	public TextView name;
	public View verifiedIcon;
	public TextView time;
	public TextView content;

	public CustomGridView4Column imagesGrid;
	public ImageView imageView;
	public View separatorView;
	public TextView nameView;
	public View footerView;
	public TextView contentView;
	public TextView timeView;
	public TextView extraView;
	final ReceivedForwardAdapter receivedAdapter;

	ForwardViewHolder(ForwardAdapter adapter) {
		this.adapter = adapter;
		this.receivedAdapter = null;
	}

	ForwardViewHolder(ReceivedForwardAdapter adapter) {
		this.adapter = null;
		this.receivedAdapter = adapter;
	}
}
