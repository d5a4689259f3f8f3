package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views cached on the row's tag. Rows of PraiseAdapter use avatar, name and verifiedIcon; rows
 * of ReceivedPraiseAdapter use the fields below them.
 */
class PraiseViewHolder {
	final PraiseAdapter adapter;
	public ImageView avatar;
	public TextView name;
	public View verifiedIcon;

	final ReceivedPraiseAdapter receivedAdapter;
	public ImageView avatarView;
	public TextView nameView;
	public View verifiedView;
	public TextView timeView;
	public View originalLayout;
	public ImageView imageView;
	public View originalContainer;
	public TextView originalNameView;
	public TextView originalContentView;
	public View tipView;

	PraiseViewHolder(PraiseAdapter adapter) {
		this.adapter = adapter;
		this.receivedAdapter = null;
	}

	PraiseViewHolder(ReceivedPraiseAdapter adapter) {
		this.adapter = null;
		this.receivedAdapter = adapter;
	}
}
