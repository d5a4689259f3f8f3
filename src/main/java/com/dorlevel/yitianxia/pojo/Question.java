/*
 * Serializable FAQ entry whose four fields carry @Expose; toString leaves out content and prints
 * only id, type and title.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 常见问题
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 5170423516286170831L;

	/* 问题ID */
	@Expose
	public String id;

	/* 所属栏目，与Column的id对应 */
	@Expose
	public int type;

	/* 标题 */
	@Expose
	public String title;

	/* 解答 */
	@Expose
	public String content;

	@Override
	public String toString() {
		return "Question [id=" + id + ", type=" + type + ", title=" + title + "]";
	}
}
