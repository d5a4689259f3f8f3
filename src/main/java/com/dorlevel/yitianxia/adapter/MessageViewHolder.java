/*
 * Caches a message row's icon, title, brief and unread badge views so MessageAdapter avoids
 * repeated lookups.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	
	final MessageAdapter owner;
	
	MessageViewHolder(MessageAdapter owner) {
		this.owner = owner;
	}

	public ImageView icon;
	public TextView nameView;
	public TextView briefView;
	public TextView unreadBadge;
}
