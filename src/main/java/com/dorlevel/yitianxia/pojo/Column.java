/*
 * A named group of questions with an int id; questions starts as an empty ArrayList, so it is
 * non-null unless replaced, and toString prints the whole list.
 */
package com.dorlevel.yitianxia.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Column implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -3720129218769446727L;
	public int id;

	public String name;

	/**
	 * 问答列表
	 */
	public List<Question> questions = new ArrayList<Question>();

	@Override
	public String toString() {
		return "Column [id=" + id + ", name=" + name + ", questions="
				+ questions + "]";
	}

}
