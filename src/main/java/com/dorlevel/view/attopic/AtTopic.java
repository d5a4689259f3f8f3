/*
 * Serializable record of one @user or #topic mention: its type, target value, display text, and
 * start and end positions in the text.
 */
package com.dorlevel.view.attopic;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AtTopic implements Serializable {
	private static final long serialVersionUID = 7228149463134450670L;
	
	/**类型：1为@用户，2为#话题  */
	@Expose
	public int type;
	/**@用户的user_id #话题的值  */
	@Expose
	public String value;
	
	/**@用户或#话题的内容*/
	public String content;
	/**起始位置*/
	public int start;
	/**结束位置*/
	public int end;
	
	@Override
	public String toString() {
		return "AtTopic [type=" + type + ", value=" + value + ", content="
				+ content + ", start=" + start + ", end=" + end + "]";
	}
}
