/*
 * Switches the order screen's view pager to the tab index given at construction when that tab is
 * clicked.
 */
package com.dorlevel.yitianxia.activity;

import android.view.View;

class OrderTabClickListener implements View.OnClickListener {
	private int position;
	final MyOrderActivity activity;

	public OrderTabClickListener(final MyOrderActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(position);
	}
}
