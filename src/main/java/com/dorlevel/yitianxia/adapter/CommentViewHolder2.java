/*
 * Keeps one comment row's avatar, name, rating bar, content, time and reply views, stored as the
 * row tag by ArtReceivedCommentAdapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class CommentViewHolder2 {
	final ArtReceivedCommentAdapter adapter;
	CommentViewHolder2(ArtReceivedCommentAdapter adapter) {
		this.adapter = adapter;
	}
	public ImageView avatarView;
	public TextView nameView;
	public RatingBar ratingBar;
	public TextView contentView;
	public TextView timeView;
	public TextView replyView;
}
