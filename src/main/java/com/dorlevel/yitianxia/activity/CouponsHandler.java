/*
 * Handles the coupon check result on the main thread. For message 0 with code "0", it reads the
 * coupon that was sent from the request's extras and the status from the info object. It then
 * returns RESULT_OK with the caller's position and either that coupon or an empty string, and
 * finishes.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class CouponsHandler extends Handler
{

    final CouponsActivity activity;

    CouponsHandler(CouponsActivity couponsActivity)
    {
        activity = couponsActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        ResponseBody response = (ResponseBody) msg.obj;
        LoadingDialogHelper.dismissLoading();
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            if ("0".equals(response.base.code))
            {
                // The coupon value is echoed back from the request parameters, not read from the
                // response body.
                String orderNo = (String) response.base.params.extras.get("coupons");
                // Any nonzero status, for example 1, shows the invalid-coupon toast but still
                // finishes with RESULT_OK.
                if (response.base.info.getAsJsonObject().get("status").getAsInt() != 0)
                    AppUtils.showToast(activity.self, R.string.invalid_coupons);
                // an invalid coupon is returned as an empty string
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("position",
                        activity.getIntent().getStringExtra("position")).putExtra("coupons",
                        (response.base.info.getAsJsonObject().get("status").getAsInt() != 0) ? "" : orderNo));
                activity.finish();
            }
            else
            {
                AppUtils.showToast(activity.self, response.base.message);
            }
            break;
        default:
            break;
        }

    }

}
