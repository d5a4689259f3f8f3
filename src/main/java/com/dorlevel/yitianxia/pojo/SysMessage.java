/*
 * Serializable system message; all four fields are Gson-exposed strings, and toString prints every
 * one of them, including the full content.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>系统消息</p>
 */
public class SysMessage implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 4102630865196478342L;

	/** id（详情页用 getStringExtra 读取） */
	@Expose
	public String id;

	/** 标题 */
	@Expose
	public String title;

	/** 内容 */
	@Expose
	public String content;

	/** 发送时间 */
	@Expose
	public String create_time;

	@Override
	public String toString() {
		return "SysMessage [id=" + id + ", title=" + title + ", content=" + content + ", create_time=" + create_time + "]";
	}
}
