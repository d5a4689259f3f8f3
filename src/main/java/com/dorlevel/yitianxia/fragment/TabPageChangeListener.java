package com.dorlevel.yitianxia.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

/**
 * Reacts to page changes in ArtCircleFragment's pager; only onPageSelected does anything.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final ArtCircleFragment tabFragment;

    TabPageChangeListener(ArtCircleFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A logged-out user is sent back to page 0 with a login prompt; setCurrentItem(0) can call
        // back into this method with position 0, which takes the other branch and styles tab 0.
        if (!PreferenceHelper.isLoggedIn() && position != 0) {
            tabFragment.viewPager.setCurrentItem(0);

            AppUtils.showLoginPrompt(tabFragment.activity);
        } else {
            // The count is fixed at three, so tabTitles and tabIndicators must hold at least three
            // entries; the selected tab turns green with its indicator shown, the rest turn black
            // with indicators hidden.
            for (int i = 0; i < 3; i++) {
                if (i == position) {
                    tabFragment.tabTitles[i]
                            .setTextColor(tabFragment.resources.getColor(R.color.green));
                    tabFragment.tabIndicators[i].setVisibility(View.VISIBLE);
                } else {
                    tabFragment.tabTitles[i]
                            .setTextColor(tabFragment.resources.getColor(R.color.black));
                    tabFragment.tabIndicators[i].setVisibility(View.GONE);
                }
            }

            // 该页未在加载且尚未加载过时刷新
            if (position != 0) {
                // Page 0 is never refreshed here; for other pages trendsFragments is indexed by
                // position, so it must have an entry at each selectable position.
                if (!tabFragment.trendsFragments.get(position).isRefreshing()
                        && !tabFragment.trendsFragments.get(position).isLoaded()) {
                    tabFragment.trendsFragments.get(position).refresh();
                }
            }
        }
    }

}
