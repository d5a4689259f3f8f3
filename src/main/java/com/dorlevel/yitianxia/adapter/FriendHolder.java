/*
 * Caches one friend row's avatar, header, name, verified mark and selected mark for reuse by
 * FriendAdapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FriendHolder {
	public ImageView avatar;
	TextView header;
	TextView name;
	public View verifiedMark;
	public View selectedMark;
	final FriendAdapter adapter;
	FriendHolder(FriendAdapter adapter) {
		this.adapter = adapter;
	}
}
