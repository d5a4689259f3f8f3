/*
 * Shared row click handler for ClassificationRightAdapter. It reads the row position from the view
 * tag and selects it with a list refresh, then tells the adapter's listener if one is set.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

class RightItemClickListener implements View.OnClickListener {
	final ClassificationRightAdapter adapter;

	RightItemClickListener(ClassificationRightAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		final int position = (Integer) v.getTag();
		this.adapter.selectedPosition = position;
		this.adapter.setSelected(this.adapter.selectedPosition);
		if (this.adapter.listener != null) {
			this.adapter.listener.onSelected(this.adapter.selectedPosition);
		}
	}
}
