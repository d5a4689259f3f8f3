/*
 * Holds one home-page interest entry with an id, name, first-character key and selection flag.
 * compareTo orders entries by type_id, so call setTypeId before sorting unless type_id came from
 * the JSON.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;
import com.dorlevel.util.AppUtils;

import java.io.Serializable;

/**
 * <p>用户首页 列表描述实体类</p>
 */
public class Hobby implements Serializable, Comparable<Hobby>{

	/**	序列化 */
	private static final long serialVersionUID = -3852463517178503919L;

	/** id */
	@Expose
	public int id;
	
	/**	名称首字 */
	@Expose
	public String key;
	
	/** 名称 */
	@Expose
	public String name;
	
	/**
	 * <p>排序用的类型id</p>
	 */
	@Expose
	public int type_id;
	
	/** 选择标志位 */
	public boolean isSelected;
	
	/**
	 * <p>使用id为本类的type_id赋值，
	 * 供排序使用
	 * </>
	 */
	public void setTypeId() {
		type_id = id;
	}
	
	/**
	 * <P>取名称的首字作为key</P>
	 */
	public void praiseKey() {
		try {
			key = name.substring(0, 1);
		} catch (Exception e) {
			AppUtils.logException(e);
			// substring(0, 1) throws for a null or empty name; after AppUtils.logException, key is
			// set to "" in both cases.
			key = "";	// 取不到时默认为空
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Hobby [id=").append(id).append(", key=").append(key)
		.append(", name=").append(name).append(", isSelected=")
		.append(isSelected).append("]");
		return sb.toString();
	}

	@Override
	public int compareTo(Hobby another) {
		// Sorts ascending by type_id; comparing instead of subtracting avoids overflow, for
		// example Integer.MIN_VALUE against 1.
		return type_id < another.type_id ? -1 : 
			type_id > another.type_id ? 1 : 0;
	}
	
}
