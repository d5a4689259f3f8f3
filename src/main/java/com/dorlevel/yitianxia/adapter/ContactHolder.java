/*
 * Caches one contact row's views; attendedView and attendView are toggled so that exactly one
 * shows, by the follow state.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContactHolder {
	final ContactAdapter adapter;

	TextView headerView;
	ImageView avatarView;
	TextView nameView;
	TextView nicknameView;
	View attendedView;
	View attendView;

	ContactHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}

}
