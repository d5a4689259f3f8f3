/*
 * Caches the views of one comment row, with the three rating views in good, middle, negative
 * order, so getView can rebind without lookups.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class CommentHolder {
	final CommentAdapter adapter;

	public TextView nameView;
	public TextView priceView;
	public TextView[] ratingViews;
	public EditText commentInput;
	public ImageView imageView;

	CommentHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}

}
