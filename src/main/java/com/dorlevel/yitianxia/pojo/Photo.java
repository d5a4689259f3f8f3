/*
 * Describes one slot in a picture grid: a network or local path, a full-size path, and isLast,
 * which flags the trailing add button rather than a photo.
 */
package com.dorlevel.yitianxia.pojo;

import java.io.Serializable;

public class Photo implements Serializable {

	private static final long serialVersionUID = -423399460595898464L;
	
	public String filePath = ""; //图片路径,网络图片路径或者本地图片路径
	
	public boolean isLast = false; //表示是否最后一个，即添加按钮
	
	public String originalFilePath = ""; //原尺寸图片路径
	
	public Photo() {
	}

	@Override
	public String toString() {
		return "Photo [filePath=" + filePath + ", isLast=" + isLast
				+ ", originalFilePath=" + originalFilePath + "]";
	}
}
