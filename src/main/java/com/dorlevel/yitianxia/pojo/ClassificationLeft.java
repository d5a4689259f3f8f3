/*
 * One entry of the left-hand category list: id, name, and either an image address or an int image
 * id for a local picture. hasNext and isLabel lack @Expose; they mark entries that have subtypes
 * and entries that are headings.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ClassificationLeft implements Serializable{
	private static final long serialVersionUID = 4231009694475189842L;
	/**
	 * 全局id
	 */
	@Expose
	public String id;
	/**
	 * 类型名称
	 */
	@Expose
	public String name;
	/**
	 * 类型图片链接地址
	 */
	@Expose
	public String img;
	/**
	 * 若为本地图片------类型图片链接地址
	 */
	@Expose
	public int imgId;
	/*
	 * 判断类型下是否还有子类型
	 */
	public boolean hasNext;
	/**
	 * 判断当前item是否为前级类型
	 */
	public boolean isLabel;
	
	@Override
	public String toString() {
		return "ClassificationLeft [id=" + id + ", name=" + name + ", img="
				+ img + ", imgId=" + imgId + ", hasNext=" + hasNext
				+ ", isLabel=" + isLabel + "]";
	}
	
	
}
