/*
 * Caches one comment row's views on the row tag, so CommentAdapter2.getView can skip findViewById
 * when it reuses a row.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
	final CommentAdapter2 adapter;
	public ImageView avatar;
	public TextView name;
	public View verifiedIcon;
	public TextView time;
	public TextView content;

	CommentViewHolder(CommentAdapter2 adapter) {
		this.adapter = adapter;
	}
}
