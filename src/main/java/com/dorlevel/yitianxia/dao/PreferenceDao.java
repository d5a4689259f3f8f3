/*
 * Reads and writes the save-flow flag through DbManager, after the constructor passes the context
 * to initHelper.
 */
package com.dorlevel.yitianxia.dao;

import android.content.Context;

/**
 * 偏好设置
 */
public class PreferenceDao {
    
	public PreferenceDao(Context context) {
		DbManager.getInstance().initHelper(context);
	}
	
	public void setSaveFlow(boolean saveFlow){
		DbManager.getInstance().setSaveFlow(saveFlow);
	}
	
	public boolean isSaveFlow(){
		return DbManager.getInstance().isSaveFlow();
	}
}
