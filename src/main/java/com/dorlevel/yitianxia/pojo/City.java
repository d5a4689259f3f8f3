/*
 * Serializable city record; only id and name carry @Expose, while isSelected has no such mark and
 * toString prints all three.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

	private static final long serialVersionUID = -2093350457406432315L;

	/*城市ID*/
	@Expose
	public String id;

	/*城市名称*/
	@Expose
	public String name;

	/*是否已被选中*/
	public boolean isSelected;

	public City() {
	}

	@Override
	public String toString() {
		return "City [id=" + id + ", name=" + name + ", isSelected=" + isSelected + "]";
	}
}
