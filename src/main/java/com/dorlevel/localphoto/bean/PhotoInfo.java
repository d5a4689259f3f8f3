package com.dorlevel.localphoto.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片：path_absolute为文件路径，path_file为图片加载用的URI
 */
public class PhotoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path_absolute;
	private String path_file;
	private int image_id;
	/**
	 * Selection state in the picker; false until set.
	 */
	private boolean choose = false;

	public String getPath_absolute() {
		return path_absolute;
	}

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}

	public String getPath_file() {
		return path_file;
	}

	public void setPath_file(String path_file) {
		this.path_file = path_file;
	}

	public int getImage_id() {
		return image_id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

}
