/*
 * Groups the four text views, the avatar image and the two plain views of one chat-history row.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChatHistoryViewHolder {
	TextView nameView;
	TextView unreadView;
	TextView messageView;
	TextView timeView;
	ImageView avatarView;
	View stateView;
	View layoutView;
}
