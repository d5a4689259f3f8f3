/*
 * Holds one post in which the current user was @-mentioned: the poster's id, nickname, avatar and
 * verification state, plus the time and text. clear_img and fuzzy_img each join several paths with
 * commas, so they must be split on "," to get each image. type uses the 0–4 codes also used by
 * Trends. original_dynamic holds the referenced post as a Trends, which may nest further.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 收到的@我
 */
public class ReceivedAt implements Serializable {

	private static final long serialVersionUID = 4051486507649448474L;

	/*被@的动态ID*/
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

	/*发布时间*/
	@Expose
	public String create_time;

	/*动态内容*/
	@Expose
	public String content;

	/*动态的高清图路径，多张图片,逗号分隔*/
	@Expose
	public String clear_img;

	/*动态的模糊图路径，多张图片,逗号分隔*/
	@Expose
	public String fuzzy_img;

	/*(认证状态：0未申请，1待审核，2通过，3拒绝)*/
	@Expose
	public int authentication_state;

 /**
 * 动态类型（0，正常动态，1转发动态 ，2评论动态 ，3 点赞动态，4艺术表达）
 */
	@Expose
	public int type;

	/*原动态*/
	@Expose
	public Trends original_dynamic;

	public ReceivedAt() {
	}

	@Override
	public String toString() {
		return "ReceivedAt [id=" + id + ", user_id=" + user_id
				+ ", nickname=" + nickname + ", head_img=" + head_img
				+ ", create_time=" + create_time + ", content=" + content
				+ ", clear_img=" + clear_img + ", fuzzy_img=" + fuzzy_img
				+ ", authentication_state=" + authentication_state
				+ ", type=" + type + ", original_dynamic=" + original_dynamic
				+ "]";
	}
	
}
