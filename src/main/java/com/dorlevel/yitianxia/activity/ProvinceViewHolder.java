/*
 * Caches the name text and selected-mark views of one province row, kept in that row's tag by
 * ProvinceAdapter.
 */
package com.dorlevel.yitianxia.activity;

import android.view.View;
import android.widget.TextView;

class ProvinceViewHolder {
	public TextView nameView;
	public View selectedMarkView;
	final ProvinceAdapter adapter;

	ProvinceViewHolder(ProvinceAdapter adapter) {
		this.adapter = adapter;
	}
}
