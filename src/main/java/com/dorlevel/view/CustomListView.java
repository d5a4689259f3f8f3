/*
 * ListView that measures its full content height, so inside a scrolling parent it shows every item
 * and does not scroll itself.
 */
package com.dorlevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 类名：CustomListView.java 
 * 简介-说明：不能滚动的ListView
 */
public class CustomListView extends ListView {
	
	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the 30 size bits beside a MeasureSpec's two mode bits, so
		// with AT_MOST the list may take as much height as all its items need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
