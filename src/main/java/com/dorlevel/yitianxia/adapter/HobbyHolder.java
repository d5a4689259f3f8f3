/*
 * Caches a hobby row's selected icon, key and name views for reuse by HobbyAdapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HobbyHolder {
	public ImageView selectedIcon;
	public TextView key;
	public TextView name;
	final HobbyAdapter adapter;
	HobbyHolder(HobbyAdapter adapter) {
		this.adapter = adapter;
	}
}
