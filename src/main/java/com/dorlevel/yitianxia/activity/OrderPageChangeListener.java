/*
 * Keeps the order screen's tab bar in step with its view pager: when a page is selected, that
 * tab's text turns green and its indicator shows, while each other tab turns black with its
 * indicator hidden.
 */
package com.dorlevel.yitianxia.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.dorlevel.yitianxia.R;

class OrderPageChangeListener implements OnPageChangeListener {
	final MyOrderActivity activity;

	OrderPageChangeListener(final MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The loop covers tabs 0 to 4 of both arrays.
		for (int i = 0; i < 5; i++) {
			if (i == position) {
				activity.tabTexts[i].setTextColor(activity.resources.getColor(R.color.green));
				activity.tabIndicators[i].setVisibility(View.VISIBLE);
			} else {
				activity.tabTexts[i].setTextColor(activity.resources.getColor(R.color.black));
				activity.tabIndicators[i].setVisibility(View.GONE);
			}
		}
	}
}
