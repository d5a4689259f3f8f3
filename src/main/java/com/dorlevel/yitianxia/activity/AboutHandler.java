/*
 * Handles about-screen results on the main thread, dismissing the shared loading dialog before
 * anything else. Message 0 carries a ResponseBody whose info object holds a "content" string, and
 * a non-empty one is passed to an HtmlParseTask on a new thread. Message 1 carries a Spanned that
 * is set on the activity's detail view.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;

class AboutHandler extends Handler
{

    final AboutActivity activity;

    AboutHandler(AboutActivity aboutActivity)
    {
        activity = aboutActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        LoadingDialogHelper.dismissLoading();
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            ResponseBody response = (ResponseBody) msg.obj;
            // Any code other than "0" shows the server's message, and an empty content string
            // shows the load-failure toast.
            if ("0".equals(response.base.code))
            {
                String content = response.base.info.getAsJsonObject().get("content").getAsString();
                if (TextUtils.isEmpty(content))
                    AppUtils.showToast(activity.activity, R.string.load_data_fail);
                else
                {
                    new Thread(new HtmlParseTask(this, content)).start();
                }
            }
            else
            {
                AppUtils.showToast(activity.activity, response.base.message);
            }
            break;
        case 1:
            Spanned html = (Spanned) msg.obj;
            // A null Spanned is reported as a load failure, and the view keeps whatever text it
            // had.
            if (html != null)
                activity.detailView.setText(html);
            else
                AppUtils.showToast(activity.activity, R.string.load_data_fail);
            break;
        default:
            break;
        }
    }

}
