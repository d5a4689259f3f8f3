/*
 * Caches the child views of one @-mention row so ReceivedAtAdapter looks them up once per inflated
 * row, then reuses them each time the recycled row is rebound.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.view.CustomGridView4Column;

class ReceivedAtViewHolder {
	final ReceivedAtAdapter adapter;
	public ImageView avatar;
	public TextView name;
	public View verifiedIcon;
	public TextView time;
	public TextView content;
	public CustomGridView4Column pictureContainer;
	public View originalLayout;
	public TextView brief;
	public CustomGridView4Column originalPictureContainer;

	ReceivedAtViewHolder(ReceivedAtAdapter adapter) {
		this.adapter = adapter;
	}
}
