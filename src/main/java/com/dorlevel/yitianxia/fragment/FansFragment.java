/*
 * Shows a paged list of the fans of the person in the "person_id" argument, under a header whose
 * text is my_fans when that id equals the stored user id and his_fans otherwise. onActivityCreated
 * sends the first othersFans request with a what-0 message, onScroll asks for later pages with
 * what-1 messages, and onFansLoaded turns the reported total into a page count, advances page and
 * hands the fans to the adapter. The refreshing, loadingMore and isLastPage flags decide whether a
 * scroll may request more.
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
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.FansAdapter;
import com.dorlevel.yitianxia.pojo.Fans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 他的粉丝
 */
public class FansFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Set as the list's scroll listener by FansHandler once the first page has loaded.
     */
    final FansFragment self = this;
    private View contentView;
    private TextView tipText;
    Activity activity;
    ListView listView;
    private FansAdapter adapter;

    private boolean isMine = true;
    boolean refreshing = false;
    private boolean isLastPage = false;
    boolean loadingMore = false;
    /**
     * 1-based number of the next page to request; set to 1 before the first load and raised by
     * onFansLoaded.
     */
    private long page = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.common_list_without_refresh, null);
        headerView = inflater.inflate(R.layout.fragment_fan_trends_header, null);
        return contentView;
    }

    private String personId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        personId = getArguments().getString("person_id");

        // The header is not yet in any view hierarchy, so its child is found on headerView itself
        // rather than on contentView.
        tipText = (TextView) headerView.findViewById(R.id.txt_tip);
        isMine = PreferenceHelper.getString("user_id").equals(personId);
        if (isMine) {
            tipText.setText(R.string.my_fans);
        } else {
            tipText.setText(R.string.his_fans);
        }

        listView = (ListView) contentView.findViewById(R.id.insideview);
        // Added before setAdapter, which older ListView versions require; the header also counts
        // toward totalItemCount in onScroll.
        listView.addHeaderView(headerView);
        adapter = new FansAdapter(activity);
        listView.setAdapter(adapter);

        refreshing = true;
        page = 1;
        requestFans(handler.obtainMessage(0));
    }

    private void requestFans(Message msg) {
        if (AppUtils.isNetworkAvailable(activity)) {
            ClientParams params = new ClientParams();
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", PreferenceHelper.getString("user_id"));
            map.put("personId", personId);
            // Page size 10 must match the divisor in onFansLoaded, or the page count comes out
            // wrong.
            map.put("pageSize", "10");
            map.put("pageNumber", "" + page);

            params.params.put("param", "othersFans");
            params.params.put("jsonParam", AppUtils.mapToJson(map));
            params.params.put("token", PreferenceHelper.getString("token"));

            new HttpTask(msg, params, Data.class).execute();
        } else {
            // Offline, the message still reaches its handler at once, with no response object
            // attached.
            msg.sendToTarget();
            AppUtils.showToast(activity, R.string.network_is_not_ok);
        }
    }


    @SuppressWarnings("unused")
    class Data {
        @Expose
        public int totalNumber;

        @Expose
        public List<Fans> data;

        @Override
        public String toString() {
            return "Data [totalNumber=" + totalNumber + ", data=" + data + "]";
        }
    }

    final void onFansLoaded(List<Fans> data, int total) {
        AppUtils.logMessage(page + "");
        // Ceiling division: 25 fans give 3 pages. page is compared before it is incremented, so it
        // is the page just received; after page 3 arrives, isLastPage is true.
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
        page++;

        adapter.addFans(data);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!refreshing && !loadingMore) {
            if (!isLastPage) {
                // Fires once the last row is visible: the header plus 10 fans makes totalItemCount
                // 11, so first item 3 with 8 visible reaches 11.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    // Set before the request so later scroll callbacks during the same fetch send
                    // no duplicates.
                    loadingMore = true;
                    requestFans(handler.obtainMessage(1));
                }
            }
        }
    }

    private View headerView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new FansHandler(this);
}
