/*
 * Sizes the content view on each measure pass, and on each move decides whether the outer scroll
 * view or the inner list takes the gesture. setHeight stores the space kept above the content and
 * requests a new layout. Views are found by the ids contentview and insideview; without
 * contentview it behaves as a plain ScrollView.
 */
package com.dorlevel.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.dorlevel.yitianxia.R;

/**
 * 嵌套滚动页面：头部在上，下方的内容页(contentview)里有可滚动的列表(insideview)。
 * 头部滑出后内容页正好占满屏幕，之后的上滑交给内层列表，内层列表回到顶部后下拉再由外层滚动。
 */
public class CustomScrollView extends ScrollView {
	/**
	 * 内容页上方留出的高度（距屏幕顶边）
	 */
	private int height;
	private float lastY;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeight(int height) {
		this.height = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View content = findViewById(R.id.contentview);
		if (content != null) {
			Rect frame = new Rect();
			getWindowVisibleDisplayFrame(frame);
			// Uses the visible window height, falling back to the measure spec size when the frame
			// is empty.
			int visible = frame.height() > 0 ? frame.height() : MeasureSpec.getSize(heightMeasureSpec);
			// Set before super.onMeasure so the child is measured at this height: a visible 1920
			// with height 300 gives 1620, and the value never goes below 0.
			content.getLayoutParams().height = Math.max(visible - height, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the down position is kept, so later moves are compared with where the touch
			// started.
			lastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0
				&& getScrollY() >= getChildAt(0).getHeight() - getHeight()) {
			// Reached only when the outer view is scrolled to its end, with scrollY at least the
			// child height minus its own height.
			View inside = findInsideView();
			// Returning false leaves the move to the inner list on an upward swipe or while the
			// list can still scroll up; only a downward drag with the list at its top reaches the
			// outer view.
			if (inside != null && (ev.getY() < lastY || inside.canScrollVertically(-1))) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 当前显示页里的内层列表
	 */
	private View findInsideView() {
		View content = findViewById(R.id.contentview);
		if (!(content instanceof ViewPager)) {
			// Without a ViewPager, the list is looked up directly inside the content view.
			return content == null ? null : content.findViewById(R.id.insideview);
		}
		ViewPager pager = (ViewPager) content;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page whose left edge equals the pager's scroll offset is the one fully shown;
			// mid-swipe no page may match, and null is returned.
			if (page.getLeft() == pager.getScrollX()) {
				return page.findViewById(R.id.insideview);
			}
		}
		return null;
	}
}
