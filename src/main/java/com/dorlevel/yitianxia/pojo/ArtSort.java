/*
 * Pairs a work id with its sort value, kept as a string so it may be a number or text; neither
 * field uses @Expose.
 */
package com.dorlevel.yitianxia.pojo;

import java.io.Serializable;

/**
 * <p>描述：作品会商家列表中的作品排序实体类</p>
 */
public class ArtSort implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 9029250616474362218L;

	/** 作品ID */
	public String id;
	
	/** 作品需要添加的排序内容，数值或文本内容 */
	public String sort;

	@Override
	public String toString() {
		return "ArtSort [id=" + id + ", sort=" + sort + "]";
	}
	
}
