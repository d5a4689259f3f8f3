/*
 * Pairs a logistics company name with its code; both carry @Expose, and toString prints both.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Logistics implements Serializable{

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -1820645088729656209L;
	/**
	 * 物流公司名称
	 */
	@Expose
	public String logistics_name;
	
	/**
	 * 物流公司代号
	 */
	@Expose
	public String logistics_code;

	@Override
	public String toString() {
		return "Logistics [logistics_name=" + logistics_name
				+ ", logistics_code=" + logistics_code + "]";
	}
	
	
}
