/*
 * Holds the name and image views of one classification row, along with the adapter that created
 * it.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ClassificationViewHolder {
	final ClassificationAdapter2 adapter;

	ClassificationViewHolder(ClassificationAdapter2 adapter) {
		this.adapter = adapter;
	}

	public TextView nameView;
	public ImageView imageView;
}
