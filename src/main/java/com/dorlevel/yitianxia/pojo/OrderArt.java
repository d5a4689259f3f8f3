/*
 * Describes one line item of an order as received in JSON: the product id and name, its clear and
 * blurred image paths, the price, quantity and chosen attributes. Price and quantity stay strings,
 * so any total must parse them first, for example "2" and "9.90" giving 19.80.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 电子小票
 */
public class OrderArt implements Serializable {

	private static final long serialVersionUID = -7378073038991191137L;

	/*电子小票ID*/
	@Expose
	public String id;

	/*商品ID*/
	@Expose
	public String commodity_id;

	/*商品名称*/
	@Expose
	public String commodity_name;

	/*高清，模糊图*/
	@Expose
	public String clear_img,fuzzy_img;
	
	/*电子小票价格*/
	@Expose
	public String price;

	/*数量*/
	@Expose
	public String number;

	/*商品属性*/
	@Expose
	public String commodity_attr;

	public OrderArt() {
	}

	@Override
	public String toString() {
		return "OrderArt [id=" + id + ", commodity_id=" + commodity_id
				+ ", commodity_name=" + commodity_name
				+ ", clear_img=" + clear_img+", fuzzy_img="+fuzzy_img 
				+ ", price=" + price + ", number=" + number
				+ ", commodity_attr=" + commodity_attr + "]";
	}

}
