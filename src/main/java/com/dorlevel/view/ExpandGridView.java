/*
 * Subclass of CustomGridView that adds only the three standard view constructors, so it can be
 * built in code or inflated from XML.
 */
package com.dorlevel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 表情面板用的不能滚动的GridView，即CustomGridView
 */
public class ExpandGridView extends CustomGridView {

	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
