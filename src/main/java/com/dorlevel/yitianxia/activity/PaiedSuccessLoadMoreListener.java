/*
 * Requests the next page when the list scrolls to its end, unless a request is already running,
 * the first page hasn't arrived or the last page was reached.
 */
package com.dorlevel.yitianxia.activity;

import com.dorlevel.view.exrecyclerview.LoadMoreListener;

class PaiedSuccessLoadMoreListener implements LoadMoreListener {

	final PaiedSuccessActivity activity;

	PaiedSuccessLoadMoreListener(PaiedSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (!activity.loadingMore && !activity.firstLoad && !activity.lastPage) {
			// Set before the request so repeated scroll callbacks don't send duplicates.
			// PaiedSuccessHandler clears it on message what 1.
			activity.loadingMore = true;
			activity.requestCommodityList(activity.handler
					.obtainMessage(1));
		}
	}
}
