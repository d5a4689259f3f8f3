/*
 * Carries a user's id, nickname, avatar and phone, with check() telling whether the required ones
 * are filled in.
 */
package com.dorlevel.yitianxia.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NicknameHeadImg implements Serializable{

	private static final long serialVersionUID = -8147160996785276150L;

	@Expose
	public String id = ""; //id
	
	@Expose
	public String nickname = ""; //昵称
	
	@Expose
	public String head_img = ""; //头像
	
	@Expose
	public String phone = ""; //手机号

	public NicknameHeadImg() {
	}

	/**
	 * Returns true only when id, nickname and phone are all non-null and non-empty; head_img is
	 * not checked. Because every field starts as "", a fresh instance fails until those three are
	 * set.
	 */
	public boolean check() {
		if (TextUtils.isEmpty(id) || 
				TextUtils.isEmpty(nickname) ||
					TextUtils.isEmpty(phone)) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public String toString() {
		return "NicknameHeadImg [id=" + id + ", nickname=" + nickname
				+ ", head_img=" + head_img 
				+ ", phone=" + phone + "]";
	}
	
}
