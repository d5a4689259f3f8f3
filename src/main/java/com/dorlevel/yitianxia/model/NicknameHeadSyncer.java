/*
 * Asks the server for the nicknames and head images of the given phones on behalf of the stored
 * user. NicknameSyncHandler receives the reply as message 0 and stores it.
 */
package com.dorlevel.yitianxia.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class NicknameHeadSyncer {
    Context context;
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new NicknameSyncHandler(this);
    /**
     * Sent unchanged as the "phones" value of the request.
     */
    private String phones;

    public NicknameHeadSyncer(Context context, String phones) {
        this.context = context;
        this.phones = phones;
    }

    public void syncNicknameHead() {
        // No request is made without network or with null or empty phones. The parse type comes
        // from NicknameHeadImgTypeToken, so the reply is read as a list.
        if (AppUtils.isNetworkAvailable(this.context) && !TextUtils.isEmpty(this.phones)) {
            ClientParams clientParams = new ClientParams();
            Map<String, String> map = new HashMap<>();
            map.put("userId", PreferenceHelper.getString("user_id"));
            map.put("phones", this.phones);
            clientParams.params.put("param", "nickNameAndHead");
            clientParams.params.put("jsonParam", AppUtils.mapToJson(map));
            clientParams.params.put("token", PreferenceHelper.getString("token"));
            new HttpTask(this.handler.obtainMessage(0), clientParams, new NicknameHeadImgTypeToken(this).getType()).execute(new Void[0]);
        }
    }
}
