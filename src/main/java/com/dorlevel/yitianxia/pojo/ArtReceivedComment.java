/*
 * Holds one comment received on a work: the writer, star rating, text, reply, time, chosen
 * attributes, and a state of 0 for not yet replied or 1 for replied. Every field carries @Expose,
 * and the rating arrives as a string rather than a number.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>收到的评论实体类</p>
 */
public class ArtReceivedComment implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 4220580626285190585L;
	
	/** 评论id */
	@Expose
	public String id;
	
	/** 评论者昵称 */
	@Expose
	public String nickname;
	
	/** 评论者头像 */
	@Expose
	public String head_img;
	
	/** 星级 */
	@Expose
	public String evaluation;
	
	/** 评论内容 */
	@Expose
	public String content;
	
	/** 回复 */
	@Expose
	public String reply;
	/** 评论时间 */
	@Expose
	public String comment_time;
	
	/** 作品所选属性 */
	@Expose
	public String commodity_attr;
	
	/**
	 * <li>
	 * 表示是否回过评<br>
	 * 0表示未回评 <br>
	 * 1表示已回评
	 * </>
	 */
	@Expose
	public int state;
	
	/**
	 * Prints reply after commodity_attr rather than in declaration order.
	 */
	@Override
	public String toString() {
		return "ArtReceivedComment [id=" + id + ", nickname=" + nickname + ", head_img=" + head_img + ", evaluation=" + evaluation
				+ ", content=" + content + ", comment_time=" + comment_time + ", commodity_attr=" + commodity_attr + ", reply="
				+ reply + ", state=" + state + "]";
	}
	
}
