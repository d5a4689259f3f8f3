/*
 * Holds one province for a region picker: its id and name, hasCity telling whether there is a
 * lower level to open, and isSelected marking the current choice. Both flags default to false.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 省份
 */
public class Province implements Serializable {

	private static final long serialVersionUID = -6741761148187235455L;
	
	/*省份ID*/
	@Expose
	public String id;
	
	/*省份名称*/
	@Expose
	public String name;
	
	/*是否有下级*/
	@Expose
	public boolean hasCity;
	
	/*是否已被选中*/
	@Expose
	public boolean isSelected;
	
	public Province() {
	}

	@Override
	public String toString() {
		return "Province [id=" + id + ", name=" + name + ", hasCity="
				+ hasCity + ", isSelected=" + isSelected + "]";
	}
}
