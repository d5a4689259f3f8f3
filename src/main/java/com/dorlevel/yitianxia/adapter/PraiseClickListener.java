/*
 * Both constructors leave one of the two adapter fields null, and onClick branches on which one is
 * set. In the toggle branch the checks run in order: first network, then login, then the tapped
 * view is disabled and the request is sent. The row's position and the state to switch to ride in
 * the request extras rather than in the posted JSON. That lets the reply handler know which row to
 * update and to what value.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Built from ReceivedPraiseAdapter: opens the microblog detail screen for one post; the post id
 * travels as the "id" extra. Built from TrendsAdapter: sends one praise toggle for a post. The
 * reply reaches the adapter's PraiseHandler as what 0.
 */
class PraiseClickListener implements View.OnClickListener {
    /**
     * Post id, used as the detail screen's "id" extra or as the "id" field of the toggle request.
     */
    public String id;
    final ReceivedPraiseAdapter receivedAdapter;
    final TrendsAdapter adapter;
    /**
     * Only set by the TrendsAdapter constructor; sent as "good_user_id".
     */
    private String goodUserId;
    /**
     * Praise state of the post when the row was bound; the request asks for its opposite.
     */
    private boolean isPraised;
    /**
     * Row index at bind time, echoed back to the handler through extras.
     */
    private int position;

    public PraiseClickListener(ReceivedPraiseAdapter adapter, String id) {
        this.receivedAdapter = adapter;
        this.adapter = null;
        this.id = id;
    }

    public PraiseClickListener(TrendsAdapter adapter, String id, String goodUserId, boolean isPraised, int position) {
        this.receivedAdapter = null;
        this.adapter = adapter;
        this.id = id;
        this.goodUserId = goodUserId;
        this.isPraised = isPraised;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // A null TrendsAdapter means the ReceivedPraiseAdapter constructor was used, so tapping
        // only navigates.
        if (adapter == null) {
            receivedAdapter.activity.startActivity(new Intent(receivedAdapter.activity, MicroblogDetailActivity.class).putExtra("id", id));
            return;
        }
        if (!AppUtils.isNetworkAvailable(adapter.activity)) {
            AppUtils.showToast(adapter.activity, R.string.network_is_not_ok);
            return;
        }

        if (!PreferenceHelper.isLoggedIn()) {
            AppUtils.showLoginPrompt(adapter.activity);
            return;
        }

        // Disabling the view means further taps on it send no second toggle while this one is out;
        // nothing here turns it back on.
        v.setClickable(false);

        ClientParams params = new ClientParams();
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("userId", PreferenceHelper.getString("user_id"));
        jsonMap.put("id", id);
        jsonMap.put("good_user_id", goodUserId);
        params.params.put("param", "goodDynamic");
        params.params.put("jsonParam", AppUtils.mapToJson(jsonMap));
        params.params.put("token", PreferenceHelper.getString("token"));
        params.extras.put("position", position);
        // Asks for the opposite of the bound state; for example, isPraised true sends
        // toPraiseStatus false.
        params.extras.put("toPraiseStatus", !isPraised);
        // Message what 0 marks the reply as a praise toggle for the adapter's handler.
        new HttpTask(adapter.handler.obtainMessage(0), params).execute();
    }
}
