package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>物流信息的作品信息模型</p>
 */
public class ExpressArt implements Serializable {

	/**
	 * 	序列化
	 */
	private static final long serialVersionUID = 1326341705211099132L;
	
	/** 作品id*/
	@Expose
	public String commodity_id;
	
	/** 作品名称 */
	@Expose
	public String commodity_name;
	
	/** 未模糊处理的图片 */
	@Expose
	public String clear_img;
	
	/** 模糊处理后的图片 */
	@Expose
	public String fuzzy_img;
	
	/** 作品价格 */
	@Expose
	public String price;
	
	/** 作品数量 */
	@Expose
	public String number;
	
	/** 作品所选属性，颜色和尺寸等逗号分隔 */
	@Expose
	public String commodity_attr;
	
}
