package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views cached on the row's tag.
 */
class PraiseViewHolder {
	final PraiseAdapter adapter;
	public ImageView avatar;
	public TextView name;
	public View verifiedIcon;

	PraiseViewHolder(PraiseAdapter adapter) {
		this.adapter = adapter;
	}
}
