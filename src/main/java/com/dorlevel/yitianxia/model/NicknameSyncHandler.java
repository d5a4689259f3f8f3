/*
 * Stores the nickname and head-image list from a successful sync reply through NicknameHeadImgDao,
 * then broadcasts nickname_head_img_already, so receivers hear of it only after the save call
 * returns.
 */
package com.dorlevel.yitianxia.model;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.dao.NicknameHeadImgDao;
import com.dorlevel.yitianxia.pojo.NicknameHeadImg;

import java.util.List;

class NicknameSyncHandler extends Handler {
    final NicknameHeadSyncer syncer;

    NicknameSyncHandler(NicknameHeadSyncer syncer) {
        this.syncer = syncer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ResponseBody rb = (ResponseBody) msg.obj;
        switch (msg.what) {
            case 0:
                // A non-zero code only logs the server message.
                if (!"0".equals(rb.base.code)) {
                    AppUtils.logMessage(rb.base.message);
                    return;
                }
                List<NicknameHeadImg> items = rb.items;
                // A null or empty list saves nothing and sends no broadcast.
                if (items != null && items.size() != 0) {
                    new NicknameHeadImgDao(this.syncer.context).saveNicknameHeadImgs(items);
                    this.syncer.context.sendBroadcast(new Intent("com.dorlevel.yitianxia.action.nickname_head_img_already"));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
