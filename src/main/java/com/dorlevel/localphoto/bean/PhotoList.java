/*
 * Serializable wrapper around a list of PhotoInfo, so the whole list travels as one Bundle value;
 * the list is null until set.
 */
package com.dorlevel.localphoto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 放进Bundle传给图片网格的图片列表
 */
public class PhotoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PhotoInfo> list;

	public List<PhotoInfo> getList() {
		return list;
	}

	public void setList(List<PhotoInfo> list) {
		this.list = list;
	}

}
