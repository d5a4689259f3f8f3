/*
 * Holds one entry of a message list: an unread count, a type code, a name and a short summary,
 * none marked @Expose. The type codes are string constants from "0" (system notice) to "5"
 * (forwards), so compare them with equals rather than ==.
 */
package com.dorlevel.yitianxia.pojo;

import java.io.Serializable;

/**
 * 云通信对象
 */
public class YtxMessage implements Serializable {

	public static final long serialVersionUID = 1580074305017535736L;
	
	/**
	 * 系统通知
	 */
	public static final String MESSAGE_TYPE_SYSTEM = "0";
	
	/**
	 * 快递助手
	 */
	public static final String MESSAGE_TYPE_EXPRESS = "1";
	
	/**
	 * @我
	 */
	public static final String MESSAGE_TYPE_ATME = "2";
	
	/**
	 * 评论我
	 */
	public static final String MESSAGE_TYPE_COMMENT = "3";
	
	/**
	 * 点赞
	 */
	public static final String MESSAGE_TYPE_PRAISE = "4";
	
	/**
	 * 转发我
	 */
	public static final String MESSAGE_TYPE_FORWARD = "5";

	/**
	 * Kept as a string such as "3", so a badge or a sum of counts needs parsing first.
	 */
	public String unreadCount; //未读消息的数量
	public String type; //消息的类型 
	public String name; //消息的名称
	public String brief; //消息的简述
	
	public YtxMessage() {
	}

	@Override
	public String toString() {
		return "YtxMessage [unreadCount=" + unreadCount + ", type=" + type
				+ ", name=" + name + ", brief=" + brief + "]";
	}
}
