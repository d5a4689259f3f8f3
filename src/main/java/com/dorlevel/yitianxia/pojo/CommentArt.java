/*
 * Holds a work being reviewed: name, price and images for display, plus commodity_id, content and
 * state, which carry @Expose. state starts at 1, a positive review, so an entry nobody changes
 * reports a positive review.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>要评论的作品类</p>
 */
public class CommentArt implements Serializable {

	/** 序列化*/
	private static final long serialVersionUID = 5452017221541443103L;
	
	/** 名称 */
	public String name;
	
	/** 价格*/
	public String price;
	
	/** 清晰 */
	public String clear_img;
	
	/** 模糊 */
	public String fuzzy_img;
	
	/**	作品commodity_id */
	@Expose
	public String commodity_id;
	
	/**	评论内容 */
	@Expose
	public String content;
	
	/**
	 * <li>
	 * 评价类型<br>
	 * 1好评，2中评，3差评
	 * </>
	 */
	@Expose
	public int state = 1;

	@Override
	public String toString() {
		return "CommentArt [name=" + name + ", price=" + price + ", clear_img="
				+ clear_img + ", fuzzy_img=" + fuzzy_img + ", commodity_id="
				+ commodity_id + ", content=" + content + ", state=" + state
				+ "]";
	}
	
}
