/*
 * Represents one shop's part of an order: its status, shop id, phone and name, the price, the
 * freight and the list of OrderArt line items. An OrderArtAdapter for showing those items is kept
 * in oaa and stays null until setOaa is called. state is a string while WAIT_PAY through
 * TRADE_CANCELED are ints, so a check must parse it first, e.g. Integer.parseInt("3") ==
 * WAIT_RECEIVE.
 */
package com.dorlevel.yitianxia.pojo;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.dorlevel.yitianxia.adapter.OrderArtAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表内信息对象
 */
public class OrderShop implements Serializable {
	/**
	 * 交易待付款
	 */
	public static final int WAIT_PAY= 1;
	
	/**
	 * 交易待发货
	 */
	public static final int WAIT_SEND_OUT = 2;
	
	/**
	 * 交易待收货
	 */
	public static final int WAIT_RECEIVE = 3;
	
	/**
	 * 交易待评价
	 */
	public static final int WAIT_COMMENT = 4;
	
	/**
	 * 交易已评价
	 */
	public static final int COMMENTED = 5;
	
	/**
	 * 交易关闭
	 */
	public static final int TRADE_CANCELED = 6;
	
	private static final long serialVersionUID = 6981880485489294229L;
	
	/*订单商家ID*/
	@Expose
	public String id;
	
	/*交易状态(1待付款,2待发货，3待收货,4待评价,5已评价,6交易关闭）*/
	@Expose
	public String state;
	
	/*商家ID*/
	@Expose
	public String shop_id;
	
	/*商家电话*/
	@Expose
	public String shop_phone;
	
	/*商家名称*/
	@Expose
	public String shop_name;
	
	/*电子小票价格*/
	@Expose
	public String price;
	
	/*邮费*/
	@Expose
	public String freight;
	
	/*电子小票集合*/
	@Expose
	public List<OrderArt> arts;
	
	public OrderArtAdapter oaa;
	
	/**
	 * Each call makes a new adapter. A null arts list is first replaced by an empty one, so the
	 * adapter is never handed null and later items can be added to arts.
	 */
	public void setOaa(Context context) {
		this.oaa = new OrderArtAdapter(context);
		if (this.arts == null) {
			this.arts = new ArrayList<OrderArt>();
		}
		this.oaa.setItems(this.arts);
	}
	
	public OrderShop() {
	}

	@Override
	public String toString() {
		return "OrderShop [id=" + id + ", state=" 
				+ state + ", shop_id=" + shop_id
				+ ", shop_phone=" + shop_phone
				+ ", shop_name=" + shop_name 
				+ ", price=" + price
				+ ", freight=" + freight 
				+ ", arts=" + arts + ", oaa=" + oaa + "]";
	}

}
