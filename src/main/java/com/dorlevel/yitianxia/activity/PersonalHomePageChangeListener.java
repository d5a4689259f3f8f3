/*
 * Keeps the tab bar in step with the pager. When a page is selected, the matching count, label and
 * indicator turn orange and visible, all the others turn black and hidden, and the title switches
 * between shop name and nickname. It reads the arrays and info that PersonalHomeHandler builds, so
 * it works only after the profile has loaded.
 */
package com.dorlevel.yitianxia.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.yitianxia.R;

class PersonalHomePageChangeListener implements ViewPager.OnPageChangeListener {

	final PersonalHomeActivity activity;

	PersonalHomePageChangeListener(PersonalHomeActivity activity) {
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
		int i = 0;
		// Must equal the array lengths built in PersonalHomeHandler: 4 for shop_state 3, otherwise
		// 3.
		int len = 3;

		if (activity.info.shop_state == 3) {
			len = 4;
		}

		while (i < len) {
			if (i == position) {
				activity.countViews[i].setTextColor(activity.resources
						.getColor(R.color.orange));
				activity.attendTextViews[i].setTextColor(activity.resources
						.getColor(R.color.orange));
				activity.attendViews[i].setVisibility(View.VISIBLE);

				// For example, a shop with a shop_name on page 0 shows the shop name, and every
				// other page or user type shows the nickname.
				if (activity.info.shop_state == 3 && i == 0
						&& !TextUtils.isEmpty(activity.info.shop_name))
					activity.nameView.setText(activity.info.shop_name);
				else
					activity.nameView.setText(activity.info.nickname);
			} else {
				activity.countViews[i].setTextColor(activity.resources
						.getColor(R.color.black));
				activity.attendTextViews[i].setTextColor(activity.resources
						.getColor(R.color.black));
				activity.attendViews[i].setVisibility(View.GONE);
			}
			i++;
		}
	}
}
