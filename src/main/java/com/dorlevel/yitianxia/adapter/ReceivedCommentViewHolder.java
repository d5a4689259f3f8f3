/*
 * Holds the views of one received-comment row: author, the reply and its content, and the quoted
 * original with its image. deletedTip is the view for a deleted original.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one ReceivedCommentAdapter row, kept as the row's tag.
 */
class ReceivedCommentViewHolder {
	final ReceivedCommentAdapter adapter;
	public ImageView avatar;
	public TextView name;
	public View verifiedIcon;
	public TextView time;
	public TextView reply;
	public TextView content;
	public View contentLayout;
	public TextView respondContent;
	public TextView originalName;
	public View respondLayout;
	public ImageView originalImage;
	public View originalLayout;
	public TextView originalContent;
	public View deletedTip;

	ReceivedCommentViewHolder(ReceivedCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
