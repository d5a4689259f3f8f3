/*
 * Click handler shared by all classification rows: it selects the row whose position is stored in
 * the view's tag and then passes that position to the adapter's listener, if one is set.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;

class ClassificationClickListener implements View.OnClickListener {
	final ClassificationAdapter2 adapter;

	ClassificationClickListener(ClassificationAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = (Integer) v.getTag();
		adapter.selectPosition(adapter.selectedPosition);

		if (adapter.listener != null) {
			adapter.listener.onClassificationSelected(adapter.selectedPosition);
		}
	}
}
