/*
 * Caches the views of one shop panel row for AffirmOrderShopAdapter: name, freight, item list,
 * coupon views and an input field, with position starting at -1.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevel.view.CustomListView;

public class CommentPanelHolder {
	
	final AffirmOrderShopAdapter owner;
	
	public CommentPanelHolder(AffirmOrderShopAdapter owner) {
		this.owner = owner;
		position = -1;
	}

	public TextView nameText;
	public TextView freightText;
	public CustomListView artList;
	
	public View couponsLayout;
	public TextView couponsText;
	
	public EditText inputField;
	
	public int position;
}
