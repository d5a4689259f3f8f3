/*
 * Switches the home pager to a fixed tab when its header cell is tapped.
 * PersonalHomePageChangeListener then moves the highlight.
 */
package com.dorlevel.yitianxia.activity;

import android.view.View;

class PersonalHomeTabClickListener implements android.view.View.OnClickListener {

	final PersonalHomeActivity activity;

	private int tabIndex;

	public PersonalHomeTabClickListener(PersonalHomeActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		activity.contentPager.setCurrentItem(tabIndex);
	}
}
