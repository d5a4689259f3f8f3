/*
 * Models one row of the cart's invalid-goods section. A row is either a shop header (type
 * TYPE_SHOP, the default) or an invalid item (TYPE_INVALID_ART), and per the field notes, name
 * holds the shop name or the reason. arts lists ShoppingcartArt entries, and setSaa wraps them in
 * an ArtListAdapter stored in saa. txtStatus, status, isSelected and type carry no @Expose and
 * serve as screen state.
 */
package com.dorlevel.yitianxia.pojo;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.dorlevel.yitianxia.adapter.ArtListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车内无效商品信息
 */
public class ShoppingcartShopInvalidArt implements Serializable {

	/**
	 * txt显示状态
	 */
	public static final int TXT_STATUS_SHOW = 0;
	
	/**
	 * txt隐藏状态
	 */
	public static final int TXT_STATUS_HIDE = 1;
	
	/**
	 * 类型商户
	 */
	public static final int TYPE_SHOP = 0;
	
	/**
	 * 类型无效商品
	 */
	public static final int TYPE_INVALID_ART = 1;
	
	private static final long serialVersionUID = -1429348469558914771L;
	
	/*商家or无效艺术品数据的购物车子项ID*/
	@Expose
	public String id;
	
	/*商品ID*/
	@Expose
	public String commodity_id;
	
	/*商家电话*/
	@Expose
	public String phone;
	
	/*商家名称or无效原因*/
	@Expose
	public String name;
	
	/*高清图*/
	@Expose
	public String clear_img;
	
	/*模糊图*/
	@Expose
	public String fuzzy_img;
	
	/*无效原因*/
	@Expose
	public String invalidReason;
	
	/*无效商品列表*/
	@Expose
	public List<ShoppingcartArt> arts;
	
	public ArtListAdapter saa;
	
	/**
	 * Builds a fresh adapter on each call. A null arts list is swapped for an empty one first, so
	 * setArts never receives null.
	 */
	public void setSaa(Activity activity) {
		this.saa = new ArtListAdapter(activity);
		if (arts == null) {
			this.arts = new ArrayList<ShoppingcartArt>();
		}
		this.saa.setArts(arts);
	}
	
	public int txtStatus = TXT_STATUS_SHOW; //标记txt是否为显示
	
	/**
	 * Starts at 0, and no named constant describes its values.
	 */
	public int status = 0; //标记无效商品信息列表是否为空
	
	public boolean isSelected = false; //标记失效商品是否被选中
	
	public int type = TYPE_SHOP; //默认为商户

	public ShoppingcartShopInvalidArt() {
	}

	@Override
	public String toString() {
		return "ShoppingcartShopInvalidArt [saa=" + saa
				+", txtStatus=" + txtStatus + ", status=" + status + ", isSelected=" + isSelected
				+ ", type=" + type + ", id=" + id + ", commodity_id="
				+ commodity_id + ", phone=" + phone + ", name=" + name
				+ ", clear_img=" + clear_img + ", fuzzy_img=" + fuzzy_img
				+ ", invalidReason=" + invalidReason + ", arts=" + arts + "]";
	}
}
