/*
 * Click handler for the tab at a fixed index: a logged-out user can only open tab 0, and clicking
 * any other tab sends the pager back to 0 and shows the login prompt.
 */
package com.dorlevel.yitianxia.fragment;

import android.view.View;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;

class TabClickListener implements View.OnClickListener {
    final ArtCircleFragment tabFragment;
    private int index;

    public TabClickListener(ArtCircleFragment tabFragment, int index) {
        this.tabFragment = tabFragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (!PreferenceHelper.isLoggedIn() && index != 0) {
            tabFragment.viewPager.setCurrentItem(0);
            AppUtils.showLoginPrompt(tabFragment.activity);
        } else {
            tabFragment.viewPager.setCurrentItem(index);
        }
    }

}
