/*
 * Caches one order row's views and the shop position whose art adapter the row last attached; -1
 * means none yet.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.view.CustomListView;

/**
 * The Class OrderShopViewHolder.
 */
class OrderShopViewHolder{
	final OrderShopAdapter adapter;
	public TextView nameView;
	public CustomListView artList;
	public TextView totalView;
	public LinearLayout buttonsLayout;
	public TextView statusView;
	public int position;
	OrderShopViewHolder(OrderShopAdapter adapter){
		this.adapter=adapter;
		position=-1;
	}
}
