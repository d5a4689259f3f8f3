/*
 * Describes a collected work: id, name, price as a string, clear and blurred images, width and
 * height, and isInvalid, which flags an item that is no longer valid. Every field carries @Expose.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>收藏的宝贝数据模型</p>
 */
public class CollectedTreasure implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 3932755177065508124L;
	
	/** ID */
	@Expose
	public String id;
	
	/** 名称 */
	@Expose
	public String name;
	
	/** 价格 */
	@Expose
	public String price;
	
	/** 清晰图 */
	@Expose
	public String clear_img;
	
	/** 模糊图 */
	@Expose
	public String fuzzy_img;
	
	/** 宽 */
	@Expose
	public int width;
	
	/** 高 */
	@Expose
	public int height;
	
	/** 是否失效 1失效-0未失效 */
	@Expose
	public boolean isInvalid;

	@Override
	public String toString() {
		return "CollectedTreasure [id=" + id + ", name=" + name + ", price=" + price + ", clear_img=" + clear_img
				+ ", fuzzy_img=" + fuzzy_img + ", width=" + width + ", height=" + height + ", isInvalid=" + isInvalid
				+ "]";
	}
	
}
