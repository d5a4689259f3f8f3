/*
 * Receives the reply to the comment request on MicroblogCommentActivity's handler and always
 * closes the loading dialog first. For what 0 with code "0" it toasts success, returns RESULT_OK
 * with the meanwhileForward extra copied from the request, and finishes the activity; any other
 * code shows the server's message and leaves the page open.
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

/**
 * handler the result of comment
 */
class CommentResultHandler extends Handler {
    final MicroblogCommentActivity activity;

    CommentResultHandler(MicroblogCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs for every message, so a non-null obj that is not a ResponseBody throws
        // here whatever the what value.
        ResponseBody body = (ResponseBody) msg.obj;
        LoadingDialogHelper.dismissLoading();
        super.handleMessage(msg);
        Intent result;
        switch (msg.what) {
            case 0:
                if ("0".equals(body.base.code)) {
                    AppUtils.showToast(activity.self, R.string.comment_success);
                    result = new Intent();
                    // A missing or non-Boolean meanwhileForward extra throws, and the exception is
                    // only logged; the activity still returns RESULT_OK, just without that extra.
                    try {
                        Boolean meanwhileForward = (Boolean) body.base.params.extras
                            .get("meanwhileForward");
                        result.putExtra("meanwhileForward", meanwhileForward.booleanValue());
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                } else {
                    AppUtils.showToast(activity.self, body.base.message);
                }
                break;

            default:
                break;
        }
    }
}
