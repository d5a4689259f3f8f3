/*
 * Profile of a collected shop, with seller contact, avatar, region and counts kept as strings.
 * getAddress joins province and city into one display string without the caller checking for
 * nulls. Every field carries @Expose.
 */
package com.dorlevel.yitianxia.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>收藏的店铺数据实体类</p>
 */
public class CollectedShop implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = -820286923065825122L;
	
	/** 卖家id */
	@Expose
	public String  id;
	
	/** 店铺id */
	@Expose
	public String  shop_id;
	
	/** 卖家手机号 */
	@Expose
	public String  phone;
	
	/** 卖家姓名 */
	@Expose
	public String  name;
	
	/** 卖家头像 */
	@Expose
	public String  head_img;
	
	/** 省*/
	@Expose
	public String  province_name;
	
	/** 市*/
	@Expose
	public String  city_name;
	
	/** 作品数*/
	@Expose
	public String  works_num;
	
	/** 动态*/
	@Expose
	public String  dynamic_num;
	
	/** 粉丝数 */
	@Expose
	public String  fan_num;
	
	/** 关注店铺数 */
	@Expose
	public String  concern_num;

	/**
	 * <p>拼出地址串</p>
	 * @return 地址字符串
	 */
	public String getAddress() {
		// TextUtils.isEmpty covers both null and "", so a missing part becomes "" instead of the
		// text "null" that string concatenation would produce.
		String province = TextUtils.isEmpty(province_name) ? "" : province_name;
		String city = TextUtils.isEmpty(city_name) ? "" : city_name;
		// No separator is added: province "A" and city "B" give "AB", and if both are missing the
		// result is "".
		return province + city;
	}
	
	@Override
	public String toString() {
		return "CollectedShop [id=" + id + ", shop_id=" + shop_id + ", phone=" + phone + ", name=" + name + ", head_img="
				+ head_img + ", province_name=" + province_name + ", city_name=" + city_name + ", works_num=" + works_num
				+ ", dynamic_num=" + dynamic_num + ", fan_num=" + fan_num + ", concern_num=" + concern_num + "]";
	}
	
}
