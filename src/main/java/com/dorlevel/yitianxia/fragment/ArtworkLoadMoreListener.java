package com.dorlevel.yitianxia.fragment;

import com.dorlevel.view.exrecyclerview.LoadMoreListener;

class ArtworkLoadMoreListener implements LoadMoreListener {
	final ArtworkFragment fragment;

	ArtworkLoadMoreListener(ArtworkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// Skips while a page is in flight, before the first page has replied, or after the last page.
		if (!fragment.loading && !fragment.initialLoading && !fragment.lastPage) {
			fragment.loading = true;
			fragment.requestPage(fragment.handler.obtainMessage(1));
		}
	}
}
