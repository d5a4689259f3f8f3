/*
 * Holds one feed post as parsed from JSON: author details and signature, text, location, time,
 * counts, the author's verification and shop state, and whether the viewer liked it. type is 0–4:
 * normal, forward, comment, like or art expression. For a forward, original_dynamic holds the
 * source post as another Trends, and toString prints that chain. clear_img and fuzzy_img join
 * several paths with commas. The counts are strings, so a like tap means turning "7" into 7,
 * adding 1 and storing "8".
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Trends implements Serializable {

	private static final long serialVersionUID = 2543690657888665318L;

	/*动态ID*/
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

	/*个性签名*/
	@Expose
	public String signature; 

	/*动态内容*/
	@Expose
	public String content;

	/*动态的高清图路径，多张图片,逗号分隔*/
	@Expose
	public String clear_img;

	/*动态的模糊图路径，多张图片,逗号分隔*/
	@Expose
	public String fuzzy_img;

	/*发布时间*/
	@Expose
	public String create_time;

	/*动态位置*/
	@Expose
	public String location;

	/*转发数*/
	@Expose
	public String forward_num;

	/*点赞数*/
	@Expose
	public String good_num;

	/*评论数*/
	@Expose
	public String comment_num;

	/*(认证状态：0未申请，1待审核，2通过，3拒绝)*/
	@Expose
	public int authentication_state;

	/*店铺状态(店铺状态：0未申请，1待审核，2开店中，3永久关闭，4定时关闭，5平台关闭)*/
	@Expose
	public int shop_state;

 /**
 * 动态类型（0，正常动态，1转发动态 ，2评论动态 ，3 点赞动态，4艺术表达）
 */
	@Expose
	public int type;

	//我是否点赞
	@Expose
	public boolean isPraised;

	/*原动态*/
	@Expose
	public Trends original_dynamic;

	public Trends() {
	}

	@Override
	public String toString() {
		return "Trends [id=" + id + ", user_id=" + user_id
				+ ", nickname=" + nickname + ", head_img=" + head_img
				+ ", signature=" + signature + ", content=" + content
				+ ", clear_img=" + clear_img + ", fuzzy_img=" + fuzzy_img
				+ ", create_time=" + create_time + ", location=" + location
				+ ", forward_num=" + forward_num + ", good_num=" + good_num
				+ ", comment_num=" + comment_num + ", authentication_state="
				+ authentication_state + ", shop_state=" + shop_state
				+ ", type=" + type + ", isPraised=" + isPraised
				+ ", original_dynamic=" + original_dynamic + "]";
	}
}
