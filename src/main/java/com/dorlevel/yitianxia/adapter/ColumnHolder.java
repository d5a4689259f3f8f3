/*
 * Caches the name and "more" views of one column group row in that row's tag.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.TextView;

class ColumnHolder {
	final ColumnAdapter adapter;

	public TextView nameView;
	public TextView moreView;

	ColumnHolder(ColumnAdapter adapter) {
		this.adapter = adapter;
	}

}
