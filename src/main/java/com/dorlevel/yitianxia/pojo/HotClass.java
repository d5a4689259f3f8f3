/*
 * Holds one popular category on the home page: id, image address and name, all carrying @Expose
 * and all printed by toString.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>用户首页热门分类类</p>
 */
public class HotClass implements Serializable {

	/** 序列化*/
	private static final long serialVersionUID = 1262053098304994671L;

	/**
	 * 全局id
	 */
	@Expose
	public String id;
	
	/**
	 * 类型图片链接地址
	 */
	@Expose
	public String img;
	
	/**
	 * 类型名称
	 */
	@Expose
	public String name;

	@Override
	public String toString() {
		return "HotClass [id=" + id + ", img=" + img + ", name=" + name + "]";
	}
	
}
