/*
 * Pages through a fixed list of ready-made views. instantiateItem adds the view for a position to
 * the container and returns that view as the page key. destroyItem removes it again. The container
 * is cast to ViewPager in both methods.
 */
package com.dorlevel.yitianxia.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));

		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key, so an identity
		// match is enough.
		return view == object;
	}

}
