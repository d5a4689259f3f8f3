/*
 * Describes one work in a list: id, name, price as a string, clear and blurred image addresses,
 * image width and height, and a collected flag. Every field carries @Expose, so Gson handles all
 * of them when it filters on that annotation.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>作品类</p>
 */
public class Art implements Serializable{

	/** 序列化 */
	private static final long serialVersionUID = -6529796798800517437L;
	
	/** id */
	@Expose
	public String id;

	/** 名称 */
	@Expose
	public String name;
	
	/** 价格 */
	@Expose
	public String price;
	
	/** 未模糊处理的图片 */
	@Expose
	public String clear_img;
	
	/** 模糊处理后的图片 */
	@Expose
	public String fuzzy_img;
	
	/** 图片的宽度 */
	@Expose
	public int width;
	
	/** 图片的高度 */
	@Expose
	public int height;
	
	/** 收藏标示 */
	@Expose
	public boolean isCollected;

	@Override
	public String toString() {
		return "Art [id=" + id + ", name=" + name + ", price=" + price + ", clear_img=" + clear_img + ", fuzzy_img="
				+ fuzzy_img + ", width=" + width + ", height=" + height + ", isCollected=" + isCollected + "]";
	}
	
}
