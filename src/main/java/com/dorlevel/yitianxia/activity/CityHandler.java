/*
 * Applies the city-list response on the main thread after dismissing the loading dialog. For
 * message 0 with code "0", it marks the city whose id matches the activity's cityId as selected
 * and passes the list to the adapter; any other code shows the server's message.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.pojo.City;

import java.util.List;

class CityHandler extends Handler
{

    final CityActivity activity ;

    CityHandler(CityActivity cityActivity)
    {
        activity = cityActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The cast comes before the switch, so msg.obj must be a ResponseBody or null for every
        // message.
        ResponseBody response = (ResponseBody) msg.obj;

        LoadingDialogHelper.dismissLoading();
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            if ("0".equals(response.base.code))
            {
                List<City> cities = response.items;
                // A null or empty list leaves the adapter's current cities as they were.
                if (cities == null || cities.size() == 0)
                    ;
                else
                {
                    // mark the currently chosen city
                    for(City city : cities)
                        if(city.id.equals(activity.cityId))
                            city.isSelected = true;
                    activity.adapter.setCities(cities);
                }
            }
            else
            {
                AppUtils.showToast(activity.self, response.base.message);
            }
        }

    }

}
