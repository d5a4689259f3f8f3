/*
 * Holds one cart item parsed from JSON: ids, name, freight, images, price and old price as
 * strings, attributes, colour, quantity and stock. Two fields without @Expose hold screen state:
 * isSelected for the checkbox, and status, which switches between showing attributes
 * (STATUS_SHOW_PROPERTY, the default) and editing them (STATUS_EDIT). num2 holds a copy of num
 * made by setNum2.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 购物车子项信息
 */
public class ShoppingcartArt implements Serializable {
	
	/**
	 * 显示属性的状态
	 */
	public static final int STATUS_SHOW_PROPERTY = 0;
	
	/**
	 * 编辑属性的状态
	 */
	public static final int STATUS_EDIT = 1;
	
	private static final long serialVersionUID = -1641573385277834045L;
	
	/*购物车子项ID*/
	@Expose
	public String id;
	
	/*商品ID*/
	@Expose
	public String commodity_id;
	
	/*商品名称*/
	@Expose
	public String name;
	
	/*邮费*/
	@Expose
	public String freight; 
	
	/*高清，模糊图 */
	@Expose
	public String clear_img,fuzzy_img;
	
	/*价格*/
	@Expose
	public String price;
	
	/*原价*/
	@Expose
	public String oldPrice;
	
	/*商品属性*/
	@Expose
	public String commodity_attr;
	
	/*颜色*/
	@Expose
	public String color;
	
	/*数量*/
	@Expose
	public int num;
	
	/*数量副本，由setNum2从num复制*/
	@Expose
	public int num2;
	
	/**
	 * Copies the current num into num2. Call it before num changes if the earlier count is needed
	 * later; for example, copy at 3, then raise num to 4, and num2 still reads 3.
	 */
	public void setNum2() {
		this.num2 = this.num;
	}
	
	/*库存量*/
	@Expose
	public int stock;
	
	public boolean isSelected = false; //是否在购物车列表中被选中
	
	public int status = STATUS_SHOW_PROPERTY; //显示属性

	public ShoppingcartArt() {
	}

	@Override
	public String toString() {
		return "ShoppingcartArt [id=" + id + ", commodity_id=" + commodity_id
				+ ", name=" + name + ", freight=" + freight + ", clear_img="
				+ clear_img + ", fuzzy_img=" + fuzzy_img
				+ ", price=" + price + ", oldPrice=" + oldPrice
				+ ", commodity_attr=" + commodity_attr + ", color=" + color
				+ ", num=" + num + ", num2=" + num2
				+ ", stock=" + stock + ", isSelected=" + isSelected
				+ ", status=" + status + "]";
	}
	
}
