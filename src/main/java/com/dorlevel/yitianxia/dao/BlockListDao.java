/*
 * Stores and checks notify times by id by delegating to the shared DbManager; the constructor
 * first passes the context to DbManager.initHelper.
 */
package com.dorlevel.yitianxia.dao;

import android.content.Context;

/**
 * 被禁言列表
 */
public class BlockListDao {
    
    public BlockListDao(Context context) {
    	DbManager.getInstance().initHelper(context);
    }

    public void saveNotifyTime(String id) {
    	DbManager.getInstance().saveNotifyTime(id);
    }

    public boolean shouldNotify(String id){
    	return DbManager.getInstance().shouldNotify(id);
    }
}
