/*
 * Optional hook that OnRcvScrollListener forwards each onScrolled call to before its own
 * bookkeeping.
 */
package com.dorlevel.view.exrecyclerview;

import android.support.v7.widget.RecyclerView;

public interface OnScrolledListener {
	void onScrolled(RecyclerView view, int dx, int dy);
}
