/*
 * Subclasses Gson's TypeToken to capture List<NicknameHeadImg>, whose Type tells HttpTask how to
 * parse the nickname and head-image reply.
 */
package com.dorlevel.yitianxia.model;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.NicknameHeadImg;

import java.util.List;

class NicknameHeadImgTypeToken extends TypeToken<List<NicknameHeadImg>> {
    final NicknameHeadSyncer syncer;

    NicknameHeadImgTypeToken(NicknameHeadSyncer syncer) {
        this.syncer = syncer;
    }
}
