/*
 * Holds a friend with avatar, verification state and a header letter derived from nickname for
 * indexed lists. Unlike Contact, header itself carries @Expose, while isSelected starts false and
 * has none. setHearder must run after nickname is set.
 */
package com.dorlevel.yitianxia.pojo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.easemob.util.k;
import com.easemob.util.l;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>好友数据模型</p>
 */
public class Friend implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 8015155045617376100L;
	
	/** 拼音首字母 */
	@Expose
	public String header;

	/** id */
	@Expose
	public String id;
	
	/**
	 * 名称 */
	@Expose
	public String nickname;
	
	/** 图片 */
	@Expose
	public String head_img;
	
	/** 认证标示 0没 1有申请 2通过 3不通过*/
	@Expose
	public int authentication_state;
	
	/** 是否被选中 */
	public boolean isSelected = false;
	
	/**
	 * <p>准备好带拼音的名字，header属性</p>
	 */
	@SuppressLint("DefaultLocale")
	public void setHearder() {
		if (TextUtils.isEmpty(nickname)) {
			header = "";
		} else if (Character.isDigit(nickname.charAt(0))) {
			header = "#";
		} else {
			// A non-digit nickname has its first character passed to k.a().a(...), and the c field
			// of the first returned l gives the letter, uppercased. Anything outside a to z
			// becomes "#".
			header = ((l) k.a().a(nickname.substring(0, 1))
					.get(0)).c.substring(0, 1).toUpperCase();
			char c = header.toLowerCase().charAt(0);
			if (c < 'a' || c > 'z') {
				header = "#";
			}
		}
	}
	
	@Override
	public String toString() {
		return "Friend [header=" + header + ", id=" + id + ", nickname=" + nickname + ", head_img=" + head_img
				+ ", authentication_state=" + authentication_state + ", isSelected=" + isSelected + "]";
	}
	
}
