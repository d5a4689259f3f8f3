/*
 * Profile of a followed user with phone, avatar, nickname and signature. isAttended holds the
 * follow state: true for followed, false for not followed or unfollowed. authentication_state is 0
 * for none, 1 for applied, 2 for approved and 3 for rejected. All fields carry @Expose.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>描述：关注的人</p>
 */
public class AttendedPerson implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = -9027096028947265300L;
	
	/**	全局id */
	@Expose
	public String  id;
	
	/**	电话 */
	@Expose
	public String  phone;
	
	/**	头像 */
	@Expose
	public String  head_img;
	
	/**	昵称 */
	@Expose
	public String  nickname;
	
	/**	个性签名 */
	@Expose
	public String  signature;
	
	/**	判断关注和取消关注  1-关注 	0-未关注(取消关注) */
	@Expose
	public boolean isAttended;
	
	/** 认证标示 0没 1有申请 2通过 3不通过*/
	@Expose
	public int authentication_state;

	@Override
	public String toString() {
		return "AttendedPerson [id=" + id + ", phone=" + phone + ", head_img=" + head_img + ", nickname=" + nickname
				+ ", signature=" + signature + ", isAttended=" + isAttended + ", authentication_state="
				+ authentication_state + "]";
	}
	
}
