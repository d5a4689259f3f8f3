/*
 * Holds one comment or reply on a post as parsed from JSON: the commenter's id, nickname, avatar
 * and verification state, plus the time and text. comment_type separates a plain comment (0) from
 * a reply (1); for a reply, respond_user_id and respond_user_name name the person being answered.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 评论表
 */
public class MicroblogComment implements Serializable{

	private static final long serialVersionUID = -4822249222214864673L;

	/*动态评论ID*/
	@Expose
	public String id;

	/*动态ID*/
	@Expose
	public String dynamic_id;

	/*用户ID*/
	@Expose
	public String user_id;

	/*昵称*/
	@Expose
	public String nickname;

	/*头像*/
	@Expose
	public String head_img;

	/*评论时间*/
	@Expose
	public String create_time;

	/*评论内容*/
	@Expose
	public String content;

	/*回复人ID*/
	@Expose
	public String respond_user_id;

	/*回复人昵称*/
	@Expose
	public String respond_user_name;

	/*(认证状态：0未申请，1待审核，2通过，3拒绝)*/
	@Expose
	public int authentication_state;

	/*评论类型（0评论，1回复）*/
	@Expose
	public int comment_type;

	public MicroblogComment() {
	}

	/**
	 * Builds a one-line dump of every field for logging, where an unset string prints as "null".
	 */
	@Override
	public String toString() {
		return "MicroblogComment [id=" + id + ", dynamic_id=" + dynamic_id
				+ ", user_id=" + user_id + ", nickname=" + nickname
				+ ", head_img=" + head_img + ", create_time=" + create_time
				+ ", content=" + content + ", respond_user_id="
				+ respond_user_id + ", respond_user_name=" + respond_user_name
				+ ", authentication_state=" + authentication_state
				+ ", comment_type=" + comment_type + "]";
	}
}
