/*
 * Handles the feedback submission result on the main thread. For message 0, code "0" shows a
 * success toast and finishes the activity; any other code shows the server's message and keeps the
 * form open.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class FeedbackHandler extends Handler
{

    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity feedbackActivity)
    {
        activity = feedbackActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            ResponseBody response = (ResponseBody) msg.obj;
            // The loading dialog is dismissed only for message 0; any other message leaves it
            // showing.
            LoadingDialogHelper.dismissLoading();
            if (response.base.code.equals("0"))
            {
                AppUtils.showToast(activity.activity, R.string.submit_success);
                activity.finish();
            }
            else
            {
                AppUtils.showToast(activity.activity, response.base.message);
            }
            break;
        default:
            break;
        }
    }

}
