/*
 * Loads a nickname and head image for one user id and saves a list of them, delegating both calls
 * to DbManager after passing the context to initHelper.
 */
package com.dorlevel.yitianxia.dao;

import android.content.Context;

import com.dorlevel.yitianxia.pojo.NicknameHeadImg;

import java.util.List;

/**
 * 昵称头像的持久化
 *
 */
public class NicknameHeadImgDao {

	public NicknameHeadImgDao(Context context) {
		DbManager.getInstance().initHelper(context);
	}
	
	public NicknameHeadImg getNicknameHeadImg(String userId){
		return DbManager.getInstance().getNicknameHeadImg(userId);
	}
	
	public void saveNicknameHeadImgs(List<NicknameHeadImg> nicknameHeadImgList){
		DbManager.getInstance().saveNicknameHeadImgs(nicknameHeadImgList);
	}
}
