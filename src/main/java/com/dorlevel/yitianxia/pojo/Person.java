/*
 * Holds one user found by a search: id, avatar, nickname, verification state (0 not applied, 1
 * pending, 2 approved, 3 rejected) and isAttended, telling whether that user is already followed.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 搜索到的人
 */
public class Person implements Serializable{

	private static final long serialVersionUID = -2207380765669485276L;

	/*搜索到的人ID*/
	@Expose
	public String id;

	/*头像*/
	@Expose
	public String head_img;

	/*昵称*/
	@Expose
	public String nickname;

	/*(认证状态：0未申请，1待审核，2通过，3拒绝)*/
	@Expose
	public int authentication_state;

	//是否已被关注
	@Expose
	public boolean isAttended;

	public Person() {
	}

	@Override
	public String toString() {
		return "Person [id=" + id + ", head_img=" + head_img
				+ ", nickname=" + nickname + ", authentication_state="
				+ authentication_state + ", isAttended=" + isAttended + "]";
	}
}
