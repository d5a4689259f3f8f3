/*
 * Holds one forward of the current user's content: who forwarded it, when, the added text, the
 * comma-joined clear and blurred image paths, and the forwarder's verification state.
 * original_dynamic is typed as this same class, so the forwarded post is read into these fields
 * and may nest again. toString prints that whole chain.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 收到的转发表
 */
public class ReceivedForward implements Serializable {

	private static final long serialVersionUID = -4060010257851878857L;

	@Expose
	public String id;
	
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
	public int authentication_state;
	
	@Expose
	public ReceivedForward original_dynamic;
	
	public ReceivedForward() {
	}

	@Override
	public String toString() {
		return "ReceivedForward [id=" + id + ", user_id=" + user_id
				+ ", nickname=" + nickname + ", head_img=" + head_img
				+ ", create_time=" + create_time + ", content=" + content
				+ ", clear_img=" + clear_img + ", fuzzy_img=" + fuzzy_img
				+ ", authentication_state=" + authentication_state
				+ ", original_dynamic=" + original_dynamic + "]";
	}
	
}
