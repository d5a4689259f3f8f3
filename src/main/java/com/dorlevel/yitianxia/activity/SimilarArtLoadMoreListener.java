package com.dorlevel.yitianxia.activity;

import android.os.Message;

import com.dorlevel.view.exrecyclerview.LoadMoreListener;

class SimilarArtLoadMoreListener implements LoadMoreListener {
    final SimilarArtListActivity activity;

    SimilarArtLoadMoreListener(final SimilarArtListActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests only when no load is running, the first load has replied and isLastPage is false.
     * isLoading is set before the request, which blocks repeated triggers.
     */
    @Override
    public void onLoadMore() {
        if (!activity.isLoading && !activity.isFirstLoad && !activity.isLastPage) {
            activity.isLoading = true;
            final Message msg = activity.resultHandler.obtainMessage(1);
            activity.requestSimilarArts(msg);
        }
    }
}
