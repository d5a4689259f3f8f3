/*
 * Caches the name, type and selected-mark views of a location row for reuse by LocationAdapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.TextView;

class LocationHolder {
	public TextView name;
	public TextView type;
	public View selectedMark;
	final LocationAdapter adapter;
	LocationHolder(LocationAdapter adapter) {
		this.adapter = adapter;
	}
}
