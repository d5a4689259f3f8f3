/*
 * Shows a paged list of comments on the item whose id arrives in the "id" argument.
 * onActivityCreated sets the adapter and calls refresh, which resets page to 1 and sends a
 * getUserByDynamicRespond request with a what-0 message; onScroll sends what-1 requests for later
 * pages once the list end is visible. onCommentsLoaded derives the page count from the reported
 * total, advances page and passes the comments to the adapter. A scroll starts no request while
 * refreshing or loadingMore is set or isLastPage is true.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.CommentAdapter2;
import com.dorlevel.yitianxia.pojo.MicroblogComment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroblogCommentFrgment extends Fragment implements
        AbsListView.OnScrollListener {

    final MicroblogCommentFrgment self = this;
    private View contentView;
    Activity activity;
    ListView listView;
    CommentAdapter2 adapter;

    private String id;
    boolean refreshing = false;
    private boolean isLastPage = false;
    boolean loadingMore = false;
    /**
     * 1-based number of the next page to request; refresh resets it and onCommentsLoaded raises
     * it.
     */
    private long page = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.common_list_without_refresh,
                null);
        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        id = getArguments().getString("id");
        listView = (ListView) contentView.findViewById(R.id.insideview);
        adapter = new CommentAdapter2(activity);
        listView.setAdapter(adapter);
        refresh();
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (activity == null) {// 还未添加到页面，onActivityCreated 时会加载
            return;
        }
        // refreshing is set before the request, so a scroll during this fetch sends nothing.
        refreshing = true;
        page = 1;
        requestComments(handler.obtainMessage(0));
    }

    private void requestComments(Message msg) {
        if (AppUtils.isNetworkAvailable(activity)) {
            ClientParams params = new ClientParams();
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", PreferenceHelper.getString("user_id"));
            map.put("id", id);
            // Page size 10 must match the divisor in onCommentsLoaded.
            map.put("pageSize", "10");
            map.put("pageNumber", "" + page);

            params.params.put("param", "getUserByDynamicRespond");
            params.params.put("jsonParam", AppUtils.mapToJson(map));
            params.params.put("token", PreferenceHelper.getString("token"));

            new HttpTask(msg, params, Data.class).execute();
        } else {
            // Offline, the message still reaches its handler at once, with no response object.
            msg.sendToTarget();
            AppUtils.showToast(activity, R.string.network_is_not_ok);
        }
    }

    @SuppressWarnings("unused")
    class Data {
        @Expose
        public int totalNumber;

        @Expose
        public List<MicroblogComment> data;

        @Override
        public String toString() {
            return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
        }
    }

    final void onCommentsLoaded(List<MicroblogComment> data, int total) {
        AppUtils.logMessage(page + "");
        // Ceiling division: a total of 25 gives 3 pages. isLastPage turns true once the loaded page
        // reaches that count or total is 0, and then onScroll stops requesting.
        int totalPage = total / 10;
        if (total % 10 != 0) {
            totalPage++;
        }

        if (page >= totalPage) {
            isLastPage = true;
        } else {
            isLastPage = false;
        }

        if (total == 0) {
            isLastPage = true;
        }
        // page was compared above as the page just received; from here on it names the next page
        // to request.
        page++;

        adapter.addItems(data);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (!refreshing && !loadingMore) {
            if (!isLastPage) {
                // Triggers once the last row shows: with 20 rows, first item 14 and 6 visible
                // gives 20, which equals totalItemCount.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    // Set before the request so repeated scroll callbacks send no duplicate.
                    loadingMore = true;
                    requestComments(handler.obtainMessage(1));
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new MicroblogCommentHandler(this);
}
