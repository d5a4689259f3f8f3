/*
 * Serializable description of one album: its name, two paths, an image id that keys ImagePathCache
 * lookups for the cover, and the photos it holds. AlbumAdapter reads the id, the file path, the
 * name and the size of the photo list. The list has no default and stays null until setList is
 * called.
 */
package com.dorlevel.localphoto.bean;

import java.io.Serializable;
import java.util.List;

public class AlbumInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path_absolute;
	private String name_album;
	private String path_file;
	private int image_id;

	private List<PhotoInfo> list;

	public int getImage_id() {
		return image_id;
	}

	public List<PhotoInfo> getList() {
		return list;
	}

	public String getName_album() {
		return name_album;
	}

	public String getPath_absolute() {
		return path_absolute;
	}

	public String getPath_file() {
		return path_file;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public void setList(List<PhotoInfo> list) {
		this.list = list;
	}

	public void setName_album(String name_album) {
		this.name_album = name_album;
	}

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}

	public void setPath_file(String path_file) {
		this.path_file = path_file;
	}

}
