/*
 * Groups the items of one shop on the order confirmation screen, with the shop's coupon, message
 * and display fields. setAoaa must be called before aoaa is used, because it builds the
 * AffirmOrderArtAdapter and hands it commodityList. Only id, coupons, leaveMessage and
 * commodityList carry @Expose, so Gson filtering on that annotation skips the rest.
 */
package com.dorlevel.yitianxia.pojo;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.dorlevel.yitianxia.adapter.AffirmOrderArtAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>确认订单店铺数据模型</p>
 */
public class AffirmOrderShop implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = -2617918347177457972L;

	/** 全局id */
	@Expose
	public String id;
	
	/** 优惠券ID */
	@Expose
	public String coupons;
	
	/** 卖家留言 */
	@Expose
	public String leaveMessage;
	

	/** 店铺名称 */
	public String name;
	
	/** 运费 */
	public String freight;
	
	/** 手机号 */
	public String phone;
	
	/** 店铺作品列表 */
	@Expose
	public List<AffirmOrderArt> commodityList;
	
	/** AffirmOrderArtAdapter的实体  */
	public AffirmOrderArtAdapter aoaa;
	
	/** 订单ID */
	public String orderId;
	
	/**
	 * <p>准备adapter</p>
	 * @param context 调用者的上下文
	 */
	public void setAoaa(Context context) {
		aoaa = new AffirmOrderArtAdapter(context);
		// A list missing from the JSON is replaced with an empty one, so the adapter never
		// receives null.
		if (null == commodityList) commodityList = new ArrayList<AffirmOrderArt>();
		aoaa.setArts(commodityList);
	}

	@Override
	public String toString() {
		return "AffirmOrderShop [id=" + id + ", coupons=" + coupons + ", leaveMessage=" + leaveMessage + ", name=" + name
				+ ", freight=" + freight + ", phone=" + phone + ", commodityList=" + commodityList + ", aoaa=" + aoaa
				+ ", orderId=" + orderId + "]";
	}
	
}
