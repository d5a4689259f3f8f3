/*
 * Applies paged FAQ list responses on the main thread, passing the page items and total count to
 * addPageData in both cases. Message 0 is a refresh: it empties the adapter before adding the
 * page, points the list's scroll listener at the activity, then stops the refresh indicator and
 * clears loading. Message 1 adds a further page and clears loadingMore.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class FqaListHandler extends Handler
{

    final FQAListActivity activity;

    FqaListHandler(FQAListActivity fqaListActivity)
    {
        activity = fqaListActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        ResponseBody response = (ResponseBody) msg.obj;
        LoadingDialogHelper.dismissLoading();
        switch (msg.what)
        {
        case 0:
            // A null response skips straight to resetting the refresh state, with no toast.
            if (response != null)
                if ("0".equals(response.base.code))
                {
                    // The cast and the datas.data access sit inside the try, so a response.data of
                    // another type, or a null one, is caught and reported as a load failure.
                    try
                    {
                        FQAListActivity.Data datas = (FQAListActivity.Data) response.data;
                        if (datas.data != null)
                        {
                            // The adapter is cleared only once the new data is known to be
                            // present, so a failed refresh keeps the old list.
                            activity.adapter.clear();
                            activity.addPageData(datas.data, datas.totalNumber);
                            activity.listView.setOnScrollListener(activity.activity);
                        }
                        else
                            AppUtils.showToast(activity.activity, R.string.load_data_fail);
                    }
                    catch (Exception e)
                    {
                        AppUtils.showToast(activity.activity, R.string.load_data_fail);
                        AppUtils.logException(e);
                    }
                }
                else
                    AppUtils.showToast(activity.activity, response.base.message);
            if (activity.refreshLayout != null){
                activity.refreshLayout.setRefreshing(false);
                activity.refreshLayout.setEnabled(true);
            }
            activity.loading = false;
            break;
        case 1:
            if (response != null)
                if ("0".equals(response.base.code))
                {
                    try
                    {
                        FQAListActivity.Data datas = (FQAListActivity.Data) response.data;
                        if (datas.data != null)
                        {
                            activity.addPageData(datas.data, datas.totalNumber);
                        }
                        else
                            AppUtils.showToast(activity.activity, R.string.load_data_fail);
                    }
                    catch (Exception e)
                    {
                        AppUtils.showToast(activity.activity, R.string.load_data_fail);
                        AppUtils.logException(e);
                    }
                }
                else
                    AppUtils.showToast(activity.activity, response.base.message);
            // loadingMore is reset on every outcome, including a null response or an error code.
            activity.loadingMore = false;
            break;
        default:
            break;
        }
    }

}
