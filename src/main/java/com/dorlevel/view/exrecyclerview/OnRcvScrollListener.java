/*
 * Drives paging for a RecyclerView. onScrolled records the highest visible adapter position after
 * every scroll, and onScrollStateChanged calls the LoadMoreListener once scrolling comes to rest
 * with that position at the final item. The type passed in must match the RecyclerView's actual
 * layout manager, because onScrolled casts to StaggeredGridLayoutManager or LinearLayoutManager by
 * it.
 */
package com.dorlevel.view.exrecyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView滚动监听：停止滚动时最后一项可见则加载更多
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {
	public enum LAYOUT_MANAGER_TYPE {
		LINEAR, GRID, STAGGERED_GRID
	}

	private LAYOUT_MANAGER_TYPE layoutManagerType;
	private OnScrolledListener scrolledListener;
	private LoadMoreListener loadMoreListener;
	/**
	 * Updated only in onScrolled, so it is 0 before the first scroll.
	 */
	private int lastVisibleItemPosition;

	public OnRcvScrollListener(LAYOUT_MANAGER_TYPE type, LoadMoreListener loadMoreListener) {
		this(type, null, loadMoreListener);
	}

	public OnRcvScrollListener(LAYOUT_MANAGER_TYPE type, OnScrolledListener scrolledListener,
			LoadMoreListener loadMoreListener) {
		this.layoutManagerType = type;
		this.scrolledListener = scrolledListener;
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (scrolledListener != null) {
			scrolledListener.onScrolled(recyclerView, dx, dy);
		}
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManagerType == LAYOUT_MANAGER_TYPE.STAGGERED_GRID) {
			// 瀑布流取各列最后可见项的最大值
			int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
			lastVisibleItemPosition = positions[0];
			for (int position : positions) {
				lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
			}
		} else {
			// GRID also takes this branch, which works because GridLayoutManager extends
			// LinearLayoutManager.
			lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		}
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Example: 1 header plus 20 items gives getItemCount 21, so loading starts once position
		// 20 was visible; the child-count check keeps an empty list from firing.
		if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
				&& lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}
}
