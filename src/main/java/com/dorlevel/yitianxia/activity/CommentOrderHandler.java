/*
 * Handles the result of publishing an order comment on the main thread after dismissing the
 * loading dialog. For message 0, code "0" shows a success toast, sets RESULT_OK and finishes the
 * activity; any other code shows the server's message.
 */
package com.dorlevel.yitianxia.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class CommentOrderHandler extends Handler
{

    final CommentOrderActivity activity;

    CommentOrderHandler(CommentOrderActivity commentOrderActivity)
    {
        activity = commentOrderActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        LoadingDialogHelper.dismissLoading();
        switch (msg.what)
        {
        case 0:
            ResponseBody response = (ResponseBody) msg.obj;

            if ("0".equals(response.base.code))
            {
                AppUtils.showToast(activity.self, R.string.publish_success);
                // The result must be set before finish so the caller receives RESULT_OK; a failure
                // leaves the screen open with no result set.
                activity.setResult(Activity.RESULT_OK);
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
