/*
 * Entry in the city picker: name, type "p" for a province or "c" for a city, nameWithCity for
 * searching city names, and a selected flag; no field uses @Expose.
 */
package com.dorlevel.yitianxia.pojo;

import java.io.Serializable;

/**
 * <p>选择城市实体类</p>
 */
public class Location implements Serializable {

	/**	序列化 */
	private static final long serialVersionUID = -3823165741332752399L;
	
	/** 名称 */
	public String name;

	/** 地区类别 p：省，c：城市 */
	public String type;
	
	/** 纯city在后面加名称，为了搜索 */
	public String nameWithCity;
	
	/** 是否被选中标志 */
	public boolean isSelected;

	@Override
	public String toString() {
		return "Location [name=" + name + ", type=" + type + ", nameWithCity=" + nameWithCity + ", isSelected="
				+ isSelected + "]";
	}
	
}
