/*
 * Holds a phone contact with its app profile, follow flag and a header letter computed from name
 * for indexed lists. setHearder must run after name is set. header and name lack @Expose, so Gson
 * filtering on it leaves them alone.
 */
package com.dorlevel.yitianxia.pojo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.easemob.util.k;
import com.easemob.util.l;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>手机通讯录信息类</p>
 */
public class Contact implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = -5349993077112167235L;

	/** id */
	@Expose
	public String id;
	
	/** 电话 */
	@Expose
	public String phone;
	
	/** 昵称 */
	@Expose
	public String nickname;
	
	/** 头像 */
	@Expose
	public String head_img;
	
	/** 是否关注 */
	@Expose
	public boolean isAttended;
	
	/** 拼音索引 */
	public String header;
	
	/** 联系人名称 */
	public String name;

	/**
	 * <p>准备好带拼音的名字，header属性</p>
	 */
	@SuppressLint("DefaultLocale")
	public void setHearder() {
		if (TextUtils.isEmpty(name)) {
			header = "";
		} else if (Character.isDigit(name.charAt(0))) {
			header = "#";
		} else {
			// Otherwise the first character is passed to k.a().a(...), and the c field of the
			// first returned l supplies one character, uppercased. Anything outside a to z falls
			// back to "#".
			header = ((l) k.a().a(name.substring(0, 1))
					.get(0)).c.substring(0, 1).toUpperCase();
			char c = header.toLowerCase().charAt(0);
			if (c < 'a' || c > 'z') {
				header = "#";
			}
		}
	}
	
	@Override
	public String toString() {
		return "Contact [id=" + id + ", phone=" + phone + ", nickname=" + nickname + ", head_img=" + head_img
				+ ", isAttended=" + isAttended + ", header=" + header + ", name=" + name + "]";
	}
	
}
