/*
 * Caches the five views of one express art row so getView does not repeat findViewById, and keeps
 * a reference to its adapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExpressArtHolder {
	public ImageView image;
	public TextView name;
	public TextView property;
	public TextView price;
	public TextView amount;
	final ExpressArtAdapter adapter;
	ExpressArtHolder(ExpressArtAdapter adapter) {
		this.adapter = adapter;
	}
}
