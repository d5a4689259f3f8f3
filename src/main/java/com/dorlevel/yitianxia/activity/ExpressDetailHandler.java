/*
 * Fills the shipment detail screen from a response on the main thread. On success it parses the
 * tracking JSON string into ExpressData and takes its route list. It then picks a carrier icon by
 * logistics name, builds two labelled lines holding the logistics code and the latest route
 * status, and loads the arts and the routes into their adapters before showing the body. After
 * either outcome of message 0, the refresh indicator is stopped and re-enabled.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ExpressData;
import com.dorlevel.yitianxia.pojo.Route;

import java.util.List;

class ExpressDetailHandler extends Handler
{

    final ExpressDetailActivity activity;

    ExpressDetailHandler(ExpressDetailActivity expressDetailActivity)
    {
        activity = expressDetailActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The cast comes before the switch, so any message's obj must be a ResponseBody or null.
        ResponseBody response = (ResponseBody) msg.obj;
        LoadingDialogHelper.dismissLoading();
        switch (msg.what)
        {
        case 0:
            if ("0".equals(response.base.code))
            {
                ExpressDetailActivity.Data datas = (ExpressDetailActivity.Data) response.data;
                // Without the data object or its arts list, nothing is filled in and the body
                // keeps its earlier visibility.
                if (datas == null || datas.arts == null)
                    AppUtils.showToast(activity.self, R.string.load_data_fail);
                else
                {
                    ExpressData data = null;
                    try
                    {
                        // A parse failure is logged and leaves data null, which then falls through
                        // to the empty-routes path instead of stopping.
                        data = AppUtils.JsonParser.fromJson(datas.json, ExpressData.class);
                    }
                    catch (Exception e)
                    {
                        AppUtils.logException(e);
                    }
                    List<Route> routes = null;
                    if (data != null && data.lastResult != null)
                        routes = data.lastResult.data;
                    // An empty or missing route list only shows a toast; the rest of the screen is
                    // still filled in.
                    if (routes == null || routes.isEmpty())
                        AppUtils.showToast(activity.self, R.string.no_new_msg);

                    // The launcher icon is the fallback for a missing deliver object or for any
                    // name not matched below; each matched name selects its own drawable.
                    int icon = R.drawable.ic_launcher;
                    if (datas.deliver != null)
                    {
                        String name = datas.deliver.logistics_name;
                        if ("圆通".equals(name))
                            icon = R.drawable.yuantong;
                        else if ("申通".equals(name))
                            icon = R.drawable.shentong;
                        else if ("中通".equals(name))
                            icon = R.drawable.zhongtong;
                        else if ("EMS".equals(name))
                            icon = R.drawable.ems;
                        else if ("顺丰".equals(name))
                            icon = R.drawable.shunfeng;
                    }
                    activity.imageView.setImageResource(icon);
                    if (datas.deliver != null)
                        activity.nameView.setText(datas.deliver.logistics_name);
                    StringBuilder builder = new StringBuilder();
                    builder.append("运单编号：");
                    if (datas.deliver != null && !TextUtils.isEmpty(datas.deliver.logistics_code))
                        builder.append(datas.deliver.logistics_code);
                    builder.append("\n物流状态：");
                    // If routes is null or empty, get(0) throws; the exception is only logged, so
                    // the status label is left with nothing after it.
                    try
                    {
                        Route route = routes.get(0);
                        builder.append(TextUtils.isEmpty(route.status)?"":route.status );
                    }
                    catch (Exception e)
                    {
                        AppUtils.logException(e);
                    }
                    activity.stateView.setText(builder);
                    if (datas.arts != null)
                        activity.artAdapter.setArts(datas.arts);
                    // Clearing first means that, when routes is null, no routes from an earlier
                    // load remain in the list.
                    activity.routeAdapter.clear();
                    if (routes != null)
                        activity.routeAdapter.setRoutes(routes);
                    else
                        activity.routeAdapter.notifyDataSetChanged();
                    activity.routeAdapter.notifyDataSetChanged();
                    activity.findViewById(R.id.body).setVisibility(View.VISIBLE);
                }
            }
            else
            {
                AppUtils.showToast(activity.self, response.base.message);
            }
            
            // This runs for success and error codes alike, so the refresh gesture is re-armed
            // after each handled response.
            if (activity.refreshLayout != null){
                activity.refreshLayout.setRefreshing(false);
                activity.refreshLayout.setEnabled(true);
            }
            break;
        default:
            break;
        }
    }


}
