/*
 * One entry of the right-hand category list with an exposed id and name; isLabel has no @Expose
 * and marks heading rows.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ClassificationRight implements Serializable {

	private static final long serialVersionUID = -6239418575573544880L;
	/**
	 * 全局id
	 */
	@Expose
	public String id;
	/**
	 * type类型
	 */
	@Expose
	public String name;
	
	/*
	 * 判断当前item是否为前级类型
	 * 即是否为标签
	 */
	public boolean isLabel;
	
	@Override
	public String toString() {
		return "ClassificationRight [id=" + id + ", name=" + name
				+ ", isLabel=" + isLabel + "]";
	}
	
	
}
