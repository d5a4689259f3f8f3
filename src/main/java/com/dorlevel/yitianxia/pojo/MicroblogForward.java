/*
 * Holds one forward of a post as delivered in JSON: who forwarded it (id, nickname, avatar,
 * verification state 0 not applied, 1 pending, 2 approved, 3 rejected), when, and the text added.
 * Every field carries Gson's @Expose, so all of them survive a Gson built to skip unannotated
 * fields.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 转发表
 */
public class MicroblogForward implements Serializable{

	private static final long serialVersionUID = -4822249222214864673L;

	/*转发ID*/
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

	/*转发时间*/
	@Expose
	public String create_time;

	/*转发内容*/
	@Expose
	public String content;

	/*(认证状态：0未申请，1待审核，2通过，3拒绝)*/
	@Expose
	public int authentication_state;

	public MicroblogForward() {
	}

	@Override
	public String toString() {
		return "MicroblogForward [id=" + id + ", user_id=" + user_id
				+ ", nickname=" + nickname + ", head_img=" + head_img
				+ ", create_time=" + create_time + ", content=" + content
				+ ", authentication_state=" + authentication_state + "]";
	}
}
