/*
 * Swipe-to-refresh container that leaves clearly horizontal drags to its children.
 */
package com.dorlevel.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

	private int touchSlop = 0;

	private float downX = 0;

	public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The x of the press is the reference for measuring sideways drift in later moves.
			downX = event.getX();

			break;
		case MotionEvent.ACTION_MOVE:
			// 横向滑动超出阈值时不拦截，交给子控件处理
			if (Math.abs(event.getX() - downX) > touchSlop + 60) {

				// Once the drag has moved more than touchSlop plus 60 pixels sideways, such as 77
				// pixels with a slop of 16, it is not intercepted and a child can scroll
				// horizontally. Smaller moves fall through to the normal refresh handling.
				return false;
			}
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
