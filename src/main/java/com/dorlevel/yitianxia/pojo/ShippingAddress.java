/*
 * Serializable shipping address with Gson-exposed fields and a check that the fields needed for
 * delivery are filled in.
 */
package com.dorlevel.yitianxia.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ShippingAddress implements Serializable {

	private static final long serialVersionUID = 4823516470283962417L;

	/*地址ID*/
	@Expose
	public String id;

	/*收货人姓名*/
	@Expose
	public String name;

	/*收货人手机号*/
	@Expose
	public String phone;

	/*具体地址*/
	@Expose
	public String address;

	/*是否默认地址：1 是，0 否*/
	@Expose
	public int is_default;

	public ShippingAddress() {
	}

	/**
	 * 检查收货人、手机号和地址是否都不为空
	 */
	public boolean check() {
		// TextUtils.isEmpty treats null and "" alike, so either value in name, phone or address
		// fails; id and is_default are not checked.
		return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address);
	}

	@Override
	public String toString() {
		return "ShippingAddress [id=" + id + ", name=" + name + ", phone=" + phone
				+ ", address=" + address + ", is_default=" + is_default + "]";
	}
}
