/*
 * Holds one like on a post: the liker's id, nickname, avatar and verification state (0 not
 * applied, 1 pending, 2 approved, 3 rejected). Unlike the comment and forward records, it carries
 * no time or text.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 点赞表
 */
public class MicroblogPraise implements Serializable{

	private static final long serialVersionUID = -1060507420214141592L;

	/*点赞ID*/
	@Expose
	public String id;

	/*用户ID*/
	@Expose
	public String user_id;

	/*昵称*/
	@Expose
	public String nickname;

	/*头像*/
	@Expose
	public String head_img;

	/*(认证状态：0未申请，1待审核，2通过，3拒绝)*/
	@Expose
	public int authentication_state;

	public MicroblogPraise() {
	}

	@Override
	public String toString() {
		return "MicroblogPraise [id=" + id + ", user_id=" + user_id
				+ ", nickname=" + nickname + ", head_img=" + head_img
				+ ", authentication_state=" + authentication_state + "]";
	}
}
