package com.dorlevel.localphoto;

import com.dorlevel.localphoto.bean.PhotoInfo;

import java.util.List;

/**
 * Receives the photos of the tapped album; AlbumActivity implements it.
 */
public interface PhotoSelectListener {
	void onPhotosSelected(List<PhotoInfo> photos);
}
