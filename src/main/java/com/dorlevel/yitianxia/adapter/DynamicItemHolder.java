/*
 * Caches the views of one TrendsGridAdapter row: two four-column grids, title, avatar, verified
 * mark, brief and time, plus a second brief and its layout.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.view.CustomGridView4Column;

class DynamicItemHolder {
	
	final TrendsGridAdapter owner;
	
	DynamicItemHolder(TrendsGridAdapter owner) {
		this.owner = owner;
	}

	public CustomGridView4Column firstGrid;
	public CustomGridView4Column secondGrid;
	public TextView titleView;

	public View verifiedMark;
	public TextView briefView;
	public TextView timeView;
	public ImageView avatar;
	
	public TextView originalBriefView;
	public View originalLayout;
}
