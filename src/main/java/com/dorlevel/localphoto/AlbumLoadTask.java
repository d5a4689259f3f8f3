/*
 * Builds the local photo album list. doInBackground first fills ImagePathCache with thumbnail
 * paths keyed by image id. It then walks all external images newest first and groups them by
 * folder display name into AlbumInfo objects that keep their photos in order. onPostExecute runs
 * on the UI thread, hides the progress bar, and either shows the empty tip or appends the albums
 * to the fragment's list and sets a new AlbumAdapter.
 */
package com.dorlevel.localphoto;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.dorlevel.localphoto.adapter.AlbumAdapter;
import com.dorlevel.localphoto.bean.AlbumInfo;
import com.dorlevel.localphoto.bean.PhotoInfo;
import com.dorlevel.localphoto.image.ImagePathCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台查询媒体库，按文件夹分组成相册，完成后显示相册列表
 */
class AlbumLoadTask extends AsyncTask<Void, Void, List<AlbumInfo>> {
	final AlbumListFragment fragment;

	AlbumLoadTask(AlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<AlbumInfo> doInBackground(Void... params) {
		// 缩略图路径，没有缩略图的图片用原图
		Cursor thumbs = fragment.resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (thumbs != null) {
			while (thumbs.moveToNext()) {
				ImagePathCache.put(thumbs.getInt(0), "file://" + thumbs.getString(1));
			}
			thumbs.close();
		}
		// LinkedHashMap keeps albums in the order their first photo appears; with the newest-first
		// sort, the album holding the most recently modified image comes first.
		Map<String, AlbumInfo> albums = new LinkedHashMap<String, AlbumInfo>();
		Cursor cursor = fragment.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhotoInfo photo = new PhotoInfo();
				photo.setImage_id(cursor.getInt(0));
				photo.setPath_absolute(cursor.getString(1));
				photo.setPath_file("file://" + cursor.getString(1));
				// The folder display name is the grouping key, so folders with the same display
				// name share one album.
				String name = cursor.getString(2);
				AlbumInfo album = albums.get(name);
				if (album == null) {
					// 相册封面用最新的一张
					album = new AlbumInfo();
					album.setName_album(name);
					album.setImage_id(photo.getImage_id());
					album.setPath_absolute(photo.getPath_absolute());
					album.setPath_file(photo.getPath_file());
					album.setList(new ArrayList<PhotoInfo>());
					albums.put(name, album);
				}
				// Every photo, the cover included, is added to the album's list.
				album.getList().add(photo);
			}
			cursor.close();
		}
		// The list is empty when both queries return null or find no images.
		return new ArrayList<AlbumInfo>(albums.values());
	}

	@Override
	protected void onPostExecute(List<AlbumInfo> result) {
		fragment.progressBar.setVisibility(View.GONE);
		if (result.isEmpty()) {
			fragment.tipView.setVisibility(View.VISIBLE);
			return;
		}
		// Added to the fragment's own list, which the new adapter then displays.
		fragment.albums.addAll(result);
		fragment.adapter = new AlbumAdapter(fragment.getActivity(), fragment.albums);
		fragment.albumList.setAdapter(fragment.adapter);
	}
}
