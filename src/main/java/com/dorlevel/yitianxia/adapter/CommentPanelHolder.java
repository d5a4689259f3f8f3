package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevel.view.CustomListView;

/**
 * Holds the views of one comment panel. position starts at -1 until a caller sets it.
 */
public class CommentPanelHolder {
	
	final AffirmOrderShopAdapter owner;
	
	public CommentPanelHolder(AffirmOrderShopAdapter owner) {
		this.owner = owner;
		position = -1;
	}

	public TextView nameText;
	public TextView contentText;
	public CustomListView repliesList;
	
	public View moreView;
	public TextView countText;
	
	public EditText inputField;
	
	public int position;
}
