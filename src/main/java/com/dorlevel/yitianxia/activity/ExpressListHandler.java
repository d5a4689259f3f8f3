/*
 * Applies paged shipment-list responses on the main thread. Message 0 is a refresh: it stops the
 * refresh indicator, empties the adapter, adds the page and clears isRefreshing. Messages 1 and 2
 * add a page and clear isLoading. handleListResponse does the shared adding and advances
 * pageNumber until the last page.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class ExpressListHandler extends Handler
{

    final ExpressListActivity activity;

    ExpressListHandler(ExpressListActivity expressListActivity)
    {
        activity = expressListActivity;
    }

    private void handleListResponse(Message msg)
    {
        ResponseBody response = (ResponseBody) msg.obj;
        if (response.base.code.equals("0"))
        {
            ExpressListActivity.ExpressList list = (ExpressListActivity.ExpressList) response.data;
            // A zero total or a missing data list shows a toast and leaves the page state
            // unchanged.
            if (list.totalNumber == 0 || list.data == null)
                AppUtils.showToast(activity.self, R.string.no_msg);
            else
            {
                int totalNumbers = list.totalNumber;
                activity.adapter.getExpresses().addAll(list.data);
                activity.adapter.notifyDataSetChanged();
                // pages hold 10 items each
                if (activity.pageNumber * 10 >= totalNumbers)
                    activity.isLastPage = true;
                else
                {
                    // With totalNumber 25 and pageNumber starting at 1: 10 < 25 moves it to 2, 20
                    // < 25 moves it to 3, then 30 >= 25 marks the last page and leaves it at 3.
                    activity.pageNumber++;
                    activity.isLastPage = false;
                }
                // The activity becomes the scroll listener only after a successful, non-empty
                // page.
                activity.listView.setOnScrollListener(activity.self);
            }
        }
        else
        {
            AppUtils.showToast(activity.self, response.base.message);
        }
    }

    @Override
    public void handleMessage(Message msg)
    {

        LoadingDialogHelper.dismissLoading();
        switch (msg.what)
        {
        case 0:

            if (activity.refreshLayout != null)
            {
                activity.refreshLayout.setRefreshing(false);
                activity.refreshLayout.setEnabled(true);
            }
            // Clearing before handleListResponse makes a refresh replace the list; it happens even
            // for an error response, which leaves the list empty.
            activity.adapter.getExpresses().clear();
            handleListResponse(msg);
            activity.isRefreshing = false;
            break;
        case 1:
            handleListResponse(msg);
            activity.isLoading = false;
            break;
        case 2:
            handleListResponse(msg);
            activity.isLoading = false;
            break;
        }
    }

}
