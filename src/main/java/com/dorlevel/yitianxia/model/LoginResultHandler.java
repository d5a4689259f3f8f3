/*
 * Handles the auto-login reply. On success with a non-empty id and nickname, it writes the account
 * details into preferences, then starts PostLoginRunnable on a new thread and starts the push
 * service.
 */
package com.dorlevel.yitianxia.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;

class LoginResultHandler extends Handler {
    final Login login;

    LoginResultHandler(Login login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ResponseBody rb;
        switch (msg.what) {
            case 0:
                rb = (ResponseBody) msg.obj;
                if (!"0".equals(rb.base.code)) {
                    AppUtils.logMessage(rb.base.message);
                } else {
                    Login.Data data = (Login.Data) rb.data;
                    // A successful reply missing the id or nickname returns here, so neither the
                    // post-login thread nor push starts. A non-zero code still reaches them after
                    // logging.
                    if (data == null || TextUtils.isEmpty(data.id) || TextUtils.isEmpty(data.nickname)) {
                        return;
                    }
                    PreferenceHelper.putString2("phone", this.login.phone);
                    PreferenceHelper.putString2("password", this.login.password);
                    PreferenceHelper.putString2("user_id", data.id);
                    PreferenceHelper.putString2("nickname", data.nickname);
                    PreferenceHelper.putString2("head_img", data.head_img);
                    // shop_state is stored as its decimal string, e.g. 1 becomes "1". The token is
                    // overwritten with the fixed value "android".
                    PreferenceHelper.putString2("shop_state", data.shop_state + "");
                    PreferenceHelper.putString2("token", "android");
                    AppUtils.logMessage(this.login.context.getString(R.string.login_success));
                }
                new Thread(new PostLoginRunnable(this)).start();
                PushManager.startWork(this.login.context, 0, "YOUR_BAIDU_PUSH_API_KEY");
                return;
            default:
                return;
        }
    }
}
