/*
 * Holds one comment received by the current user: the commenter, time and text, the comma-joined
 * image paths, and the id and name of the person replied to. The record nests itself twice:
 * original_dynamic is the post that was commented on and respond_comment is the comment being
 * answered, each parsed into this same class.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 收到的评论
 */
public class ReceivedComment implements Serializable {

	private static final long serialVersionUID = -294013418917155948L;

	@Expose
	public String id;
	
	@Expose
	public String dynamic_id;
	
	@Expose
	public String user_id;
	
	@Expose
	public String nickname;
	
	@Expose
	public String head_img;
	
	@Expose
	public String create_time;
	
	@Expose
	public String content;
	
	@Expose
	public String clear_img;
	
	@Expose
	public String fuzzy_img;
	
	@Expose
	public String respond_user_id;
	
	@Expose
	public String respond_user_name;
	
	@Expose
	public int authentication_state;
	
	@Expose
	public int comment_type;
	
	/**
	 * The nested objects reuse this class, so any field the JSON omits for them keeps its default
	 * of null or 0.
	 */
	@Expose
	public ReceivedComment original_dynamic;
	
	@Expose
	public ReceivedComment respond_comment;
	
	public ReceivedComment() {
	}

	/**
	 * Prints original_dynamic and respond_comment through their own toString, so the output grows
	 * with each level of nesting.
	 */
	@Override
	public String toString() {
		return "ReceivedComment [id=" + id + ", dynamic_id=" + dynamic_id
				+ ", user_id=" + user_id + ", nickname=" + nickname
				+ ", head_img=" + head_img + ", create_time=" + create_time
				+ ", content=" + content + ", clear_img=" + clear_img
				+ ", fuzzy_img=" + fuzzy_img + ", respond_user_id="
				+ respond_user_id + ", respond_user_name=" + respond_user_name
				+ ", authentication_state=" + authentication_state
				+ ", comment_type=" + comment_type + ", original_dynamic="
				+ original_dynamic + ", respond_comment=" + respond_comment
				+ "]";
	}
	
}
