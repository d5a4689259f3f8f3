/*
 * Shows one FAQ question on the main thread. For message 0 with code "0", the response's Question
 * supplies the title and content, and the scroll view holding them is made visible; otherwise a
 * toast reports the failure.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Question;

class FqaDetailHandler extends Handler
{

    final FQADetailActivity activity;

    FqaDetailHandler(FQADetailActivity fqaDetailActivity)
    {
        activity = fqaDetailActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            ResponseBody response = (ResponseBody) msg.obj;
            LoadingDialogHelper.dismissLoading();
            if ("0".equals(response.base.code))
            {
                Question question = (Question) response.data;
                // A missing question returns early, so the scroll view keeps whatever visibility
                // it had.
                if (question == null)
                {
                    AppUtils.showToast(activity.activity, R.string.load_data_fail);
                    return;
                }
                activity.titleView.setText(question.title);
                activity.contentView.setText(question.content);
                // Visibility is set only after both texts are filled in, so the content is never
                // shown half populated.
                activity.scrollView.setVisibility(View.VISIBLE);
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
