/*
 * Holds one item line on the order confirmation screen. Fields marked @Expose(serialize = false,
 * deserialize = true) are read from JSON but never written back. So when Gson filters on @Expose,
 * only id, price, number and commodity_attr are sent out. setData then copies the incoming
 * commodity_name and number into name and num.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>确认订单作品数据模型</p>
 */
public class AffirmOrderArt implements Serializable {

	/** 序列化*/
	private static final long serialVersionUID = -4972684363144432027L;

	/** 订单id */
	@Expose(serialize = false, deserialize = true)
	public String order_id;
	
	/** 作品id*/
	@Expose(serialize = false, deserialize = true)
	public String commodity_id;
	
	/** 作品名称 */
	@Expose(serialize = false, deserialize = true)
	public String name;
	
	/** 未模糊处理的图片 */
	@Expose(serialize = false, deserialize = true)
	public String clear_img;
	
	/** 模糊处理后的图片 */
	@Expose(serialize = false, deserialize = true)
	public String fuzzy_img;
	
	/** 全局id */
	@Expose
	public String id;
	
	/** 作品价格 */
	@Expose
	public String price;
	
	/** 作品数量 */
	@Expose
	public int number;
	
	/** 作品所选属性，颜色和尺寸等逗号分隔 */
	@Expose
	public String commodity_attr;
	
	/** 作品订单名称 */
	@Expose(serialize = false, deserialize = true)
	public String commodity_name;
	
	/** 作品订单数量 */
	@Expose(serialize = false, deserialize = true)
	public int num;
	
	/**
	 * <p>用订单中的名称和数量补全name和num</p>
	 */
	public void setData() {
		// Call this after deserialization; until then name and num hold only what the JSON
		// supplied, and a null commodity_name leaves name null.
		name = commodity_name;
		num = number;
	}
	
	@Override
	public String toString() {
		return "AffirmOrderArt [order_id=" + order_id + ", commodity_id=" + commodity_id + ", name=" + name + ", clear_img="
				+ clear_img + ", fuzzy_img=" + fuzzy_img + ", id=" + id + ", price=" + price + ", number=" + number
				+ ", commodity_attr=" + commodity_attr + ", num=" + num + "]";
	}
	
}
