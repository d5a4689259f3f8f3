/*
 * Keeps one person row's avatar, name, badge, signature, followed marker and follow button, stored
 * as the row tag by AttendedPersonAdapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AttendedPersonViewHolder {
	final AttendedPersonAdapter adapter;
	AttendedPersonViewHolder(AttendedPersonAdapter adapter) {
		this.adapter = adapter;
	}
	public ImageView avatarView;
	public TextView nameView;
	public View verifiedView;
	public TextView signatureView;
	public View attendedView;
	public View attendButton;
}
