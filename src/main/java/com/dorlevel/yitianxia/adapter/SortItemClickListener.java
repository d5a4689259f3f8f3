/*
 * Handles taps on sort rows. It reads the row position from the tag set in getView, selects that
 * row in the adapter, then notifies the adapter's listener if one is set.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

class SortItemClickListener implements View.OnClickListener {
	final ClassificationAdapter adapter;
	
	SortItemClickListener(ClassificationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = (Integer) v.getTag();
		adapter.selectSort(adapter.selectedPosition);
		if (adapter.selectionListener != null)
			adapter.selectionListener.onSortSelected(adapter.selectedPosition);
	}
}
