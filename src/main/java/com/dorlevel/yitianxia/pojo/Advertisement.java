/*
 * Holds one home-page carousel item: an image address, content, and a type code where 1 means a
 * work and 2 a web page. All three fields carry Gson's @Expose.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>用户首页轮播图类</p>
 */
public class Advertisement implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 5602569805906285844L;
	
	/** 轮播图的图片地址*/
	@Expose
	public String advertis_img;
	
	/** 轮播图的内容 */
	@Expose
	public String content;
	
	/** 轮播图类型 1.作品， 2.网页 */
	@Expose
	public int type;
	
	
	@Override
	public String toString() {
		return "advertisement [advertis_img=" + advertis_img + ", content="
				+ content + ", type=" + type + "]";
	}


}
