/*
 * Holds one express information item: id, title, clear and blurred images, content, and
 * create_time as a string. Every field carries @Expose, so all six are handled when Gson filters
 * on that annotation.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>快递信息数据模型</p>
 */
public class Express implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = -2214086344191064159L;
	
	/** id */
	@Expose
	public String id;
	
	/** 标题 */
	@Expose
	public String title;
	
	/** 未模糊处理的图片 */
	@Expose
	public String clear_img;
	
	/** 模糊处理后的图片 */
	@Expose
	public String fuzzy_img;
	
	/** 内容 */
	@Expose
	public String content;
	
	/** 创建时间 */
	@Expose
	public String create_time;

	@Override
	public String toString() {
		return "Express [id=" + id + ", title=" + title + ", clear_img=" + clear_img + ", fuzzy_img=" + fuzzy_img
				+ ", content=" + content + ", create_time=" + create_time + "]";
	}
	
}
