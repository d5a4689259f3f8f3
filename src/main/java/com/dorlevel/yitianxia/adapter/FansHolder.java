/*
 * Caches one fan row's avatar, name, verified mark, signature, attended mark and follow button for
 * reuse by FansAdapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FansHolder {
	public ImageView image;
	public TextView name;
	public View verifiedMark;
	public TextView signature;
	public View attendedMark;
	public View attendButton;
	final FansAdapter adapter;
	FansHolder(FansAdapter adapter) {
		this.adapter = adapter;
	}
}
