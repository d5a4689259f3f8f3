/*
 * Pairs a colour name with a selected flag; neither field carries @Expose, so a Gson instance that
 * filters on it skips both.
 */
package com.dorlevel.yitianxia.pojo;

import java.io.Serializable;

/**
 * <p>作品的颜色数据实体类</p>
 */
public class ArtColor implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = -425530991884340934L;
	
	/** 颜色名称 */
	public String name;
	
	/** 是否被选中 */
	public boolean isSelected;

	@Override
	public String toString() {
		return "ArtColor [name=" + name + ", isSelected=" + isSelected + "]";
	}
	
}
