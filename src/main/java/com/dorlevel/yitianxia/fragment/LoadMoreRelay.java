/*
 * Requests the next market page, answered as handler message 1, unless a page load or refresh is
 * running or the last page is reached. loadingMore is set here and cleared once the reply is
 * handled.
 */
package com.dorlevel.yitianxia.fragment;

import com.dorlevel.view.exrecyclerview.LoadMoreListener;

class LoadMoreRelay implements LoadMoreListener {
    final MarketFragment marketFragment;

    LoadMoreRelay(MarketFragment marketFragment) {
        this.marketFragment = marketFragment;
    }

    @Override
    public void onLoadMore() {
        if (!this.marketFragment.loadingMore && !this.marketFragment.isRefreshing && !this.marketFragment.isLastPage) {
            this.marketFragment.loadingMore = true;
            this.marketFragment.requestMarket(this.marketFragment.handler.obtainMessage(1));
        }
    }
}
