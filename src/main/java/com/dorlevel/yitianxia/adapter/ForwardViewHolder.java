package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views cached on the row's tag.
 */
class ForwardViewHolder {
	final ForwardAdapter adapter;
	public ImageView avatar;
	public TextView name;
	public View verifiedIcon;
	public TextView time;
	public TextView content;

	ForwardViewHolder(ForwardAdapter adapter) {
		this.adapter = adapter;
	}
}
