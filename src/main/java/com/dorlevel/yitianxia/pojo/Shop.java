/*
 * Collects a shop's name, phone and description text, with check() to test that all three are
 * filled in.
 */
package com.dorlevel.yitianxia.pojo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 店铺类信息
 */
public class Shop implements Serializable {

	private static final long serialVersionUID = -5500040723646712267L;
	
	public String name; //昵称
	
	public String phone; //手机号码
	
	public String content; //内容

	public Shop() {
	}

	/**
	 * True only if name, phone and content are each non-null and non-empty; since the fields start
	 * null, a new Shop fails.
	 */
	public boolean check() {
		if (TextUtils.isEmpty(name) || 
				TextUtils.isEmpty(phone) ||
					TextUtils.isEmpty(content)) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public String toString() {
		return "Shop [name=" + name + ", phone=" + phone
				+ ", content=" + content + "]";
	}
	
}
