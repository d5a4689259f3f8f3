/*
 * Holds the views of one TrendsAdapter row. The post's own pictures and a forwarded original's
 * pictures each get a three-column grid. forwardView, commentView and praiseView are the action
 * areas, and praiseIcon and praiseCountView show praise state.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.view.CustomGridView3Column;

/**
 * Views of one TrendsAdapter row, kept as the row's tag.
 */
class TrendsItemHolder {
	final TrendsAdapter adapter;
	public ImageView avatarView;
	public TextView nameView;
	public View verifiedView;
	public TextView briefView;
	public CustomGridView3Column pictureGrid;
	public TextView timeView;
	public LinearLayout locationLayout;
	public TextView locationView;
	public View originalLayout;
	public TextView originalBriefView;
	public CustomGridView3Column originalPictureGrid;
	public View forwardView;
	public View commentView;
	public View praiseView;
	public ImageView praiseIcon;
	public TextView praiseCountView;

	TrendsItemHolder(TrendsAdapter adapter) {
		this.adapter = adapter;
	}
}
