/*
 * Performs a silent login: autoLogin either signs the session out or posts the stored phone and
 * password to the server's "login" call. The reply arrives as message 0 on LoginResultHandler.
 * That handler reads phone, password and context back from this object to store the account, so
 * these fields must stay set until it runs.
 */
package com.dorlevel.yitianxia.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.AppSession;
import com.dorlevel.yitianxia.YTXApplication;

import java.util.HashMap;
import java.util.Map;

public class Login {
    Context context;
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new LoginResultHandler(this);
    String password;
    String phone;

    /**
     * Shape of the login reply's data, parsed by HttpTask from Data.class.
     */
    class Data {
        @Expose
        public String head_img;
        @Expose
        public String id;
        @Expose
        public String nickname;
        @Expose
        public int shop_state;

        private Data() {
        }
    }

    public Login(Context context) {
        this.context = context;
    }

    public void autoLogin() {
        if (AppUtils.isNetworkAvailable(this.context)) {
            // Without network nothing happens. A stored session that is not logged in, or has
            // auto-login turned off, is cleared and logged out instead of being sent.
            if (!PreferenceHelper.isLoggedIn() || !AppSession.getInstance().isAutoLoginEnabled()) {
                PreferenceHelper.clear2();
                YTXApplication.getInstance().logout(null);
            } else {
                this.phone = PreferenceHelper.getString("phone");
                this.password = PreferenceHelper.getString("password");
                ClientParams clientParams = new ClientParams();
                Map<String, String> map = new HashMap<>();
                map.put("phone", this.phone);
                map.put("pwd", this.password);
                clientParams.params.put("param", "login");
                clientParams.params.put("jsonParam", AppUtils.mapToJson(map));
                clientParams.params.put("token", PreferenceHelper.getString("token"));
                new HttpTask(this.handler.obtainMessage(0), clientParams, Data.class).execute(new Void[0]);
            }
        }
    }
}
