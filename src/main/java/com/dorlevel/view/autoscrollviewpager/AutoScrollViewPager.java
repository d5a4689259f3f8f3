/*
 * A ViewPager subclass that adds no behaviour of its own: both constructors only forward to
 * ViewPager.
 */
package com.dorlevel.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览用的ViewPager（本应用只手动翻页）
 */
public class AutoScrollViewPager extends ViewPager {
	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
